/*
 * Holds the feeding plans and the feeders they are sent to. The same two DTO types travel back in
 * FeedParam's plansList and swDeviceList, so fields changed here end up in the request body.
 */
package com.quaranex.basemodule.pro.feed.bean;

import java.util.List;

/**
 * 饲喂计划与下发范围
 */
public class SiweiSettingBean {
    /**
     * Null, not empty, when the reply leaves it out.
     */
    private List<PlansListDTO> plansList;
    private List<SwDeviceListDTO> swDeviceList;

    public List<PlansListDTO> getPlansList() {
        return plansList;
    }

    public void setPlansList(List<PlansListDTO> plansList) {
        this.plansList = plansList;
    }

    public List<SwDeviceListDTO> getSwDeviceList() {
        return swDeviceList;
    }

    public void setSwDeviceList(List<SwDeviceListDTO> swDeviceList) {
        this.swDeviceList = swDeviceList;
    }

    /**
     * 一条计划: 执行时间 HH:mm:ss, 下料量与用水量, 搅拌时长, 冲洗次数与时长
     */
    public static class PlansListDTO {
        private String planName;
        /**
         * Plain text, so this class does not check its HH:mm:ss form.
         */
        private String effectTime;
        /**
         * The amounts are Strings and are kept exactly as given.
         */
        private String feedAmount;
        private String waterAmount;
        /**
         * These three counters are primitive ints. They read 0 when absent, and Gson always writes
         * them, so a plan sent back carries 0 rather than leaving the field out.
         */
        private int mixDuration;
        private int rinsingDuration;
        private int rinsingNum;

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public String getEffectTime() {
            return effectTime;
        }

        public void setEffectTime(String effectTime) {
            this.effectTime = effectTime;
        }

        public String getFeedAmount() {
            return feedAmount;
        }

        public void setFeedAmount(String feedAmount) {
            this.feedAmount = feedAmount;
        }

        public String getWaterAmount() {
            return waterAmount;
        }

        public void setWaterAmount(String waterAmount) {
            this.waterAmount = waterAmount;
        }

        public int getMixDuration() {
            return mixDuration;
        }

        public void setMixDuration(int mixDuration) {
            this.mixDuration = mixDuration;
        }

        public int getRinsingDuration() {
            return rinsingDuration;
        }

        public void setRinsingDuration(int rinsingDuration) {
            this.rinsingDuration = rinsingDuration;
        }

        public int getRinsingNum() {
            return rinsingNum;
        }

        public void setRinsingNum(int rinsingNum) {
            this.rinsingNum = rinsingNum;
        }
    }

    /**
     * 下发范围的一台饲喂器; standEffectStatus: 1 成功 0 失败
     */
    public static class SwDeviceListDTO {
        /**
         * A boxed device id; it is null when the reply leaves it out.
         */
        private Integer deviceId;
        private String feederName;
        /**
         * A primitive boolean that stays false until setCheck(true); because it is always
         * serialized, every device in a request carries it.
         */
        private boolean check;
        /**
         * Boxed, so it may be null; check for null before comparing.
         */
        private Integer enableStatus;
        private String feedingStandName;
        /**
         * Defaults to 0 when absent, the same value the comment above gives for 失败, so an unset
         * status reads as failure.
         */
        private int standEffectStatus;

        public Integer getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(Integer deviceId) {
            this.deviceId = deviceId;
        }

        public String getFeederName() {
            return feederName;
        }

        public void setFeederName(String feederName) {
            this.feederName = feederName;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public Integer getEnableStatus() {
            return enableStatus;
        }

        public void setEnableStatus(Integer enableStatus) {
            this.enableStatus = enableStatus;
        }

        public String getFeedingStandName() {
            return feedingStandName;
        }

        public void setFeedingStandName(String feedingStandName) {
            this.feedingStandName = feedingStandName;
        }

        public int getStandEffectStatus() {
            return standEffectStatus;
        }

        public void setStandEffectStatus(int standEffectStatus) {
            this.standEffectStatus = standEffectStatus;
        }
    }
}
