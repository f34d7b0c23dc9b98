/*
 * Holds one real-time reading for a set of feeders: all carries the totals, and data holds one
 * entry per row. Every amount is a String, so any sum or comparison needs parsing first. The mix
 * of int and Integer fields decides whether an absent value reads as 0 or as null.
 */
package com.quaranex.basemodule.pro.feed.bean;

import java.util.List;

/**
 * 饲喂器实时数据: all 为合计, data 为每台饲喂器(或每个栏位)一行
 */
public class DeviceDataBean {
    /**
     * Null when the reply has no totals; check it before reading its counts.
     */
    private AllDTO all;
    /**
     * Null, not empty, when it has never been set.
     */
    private List<DataDTO> data;

    public AllDTO getAll() {
        return all;
    }

    public void setAll(AllDTO all) {
        this.all = all;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * 合计: 总数/离线数, 今日下料量与用水量(kg)
     */
    public static class AllDTO {
        /**
         * These counts are boxed, so unboxing a null allNum or outlineNum into an int throws a
         * NullPointerException.
         */
        private Integer allNum;
        private Integer outlineNum;
        /**
         * These amounts are text, not numbers; Double.parseDouble on an empty or non-numeric value
         * throws a NumberFormatException.
         */
        private String feedAmount;
        private String waterAmount;
        /**
         * The totals carry their own deviceName, separate from each row's deviceName.
         */
        private String deviceName;

        public Integer getAllNum() {
            return allNum;
        }

        public void setAllNum(Integer allNum) {
            this.allNum = allNum;
        }

        public Integer getOutlineNum() {
            return outlineNum;
        }

        public void setOutlineNum(Integer outlineNum) {
            this.outlineNum = outlineNum;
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

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }
    }

    /**
     * 一行数据; enableStatus: 1 在线 2 离线 3 故障
     */
    public static class DataDTO {
        /**
         * The row id is text while deviceId is an int; the two are separate keys.
         */
        private String id;
        /**
         * Primitive, so a row without a deptId reads 0 and cannot be told apart from a real 0;
         * deviceId behaves the same.
         */
        private int deptId;
        private int deviceId;
        private String deviceName;
        /**
         * onlineNum and outlineNum are boxed and may be null on a row.
         */
        private Integer onlineNum;
        private Integer outlineNum;
        private String waterAmount;
        private String feedAmount;
        /**
         * Kept as text alongside feedAmount, so compare the two only after parsing both.
         */
        private String feedAmountStandard;
        private String shuiliaobi;
        /**
         * A primitive int, so it reads 0 when absent.
         */
        private int feedPlanPencent;
        private String feedingStandName;
        private String passage;
        private String cunlanAmount;
        private String feedingAge;
        /**
         * Boxed like enableStatus, so both can be null.
         */
        private Integer num;
        /**
         * Compare with equals or after a null check, because enableStatus == 1 on a null value
         * throws a NullPointerException.
         */
        private Integer enableStatus;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getDeptId() {
            return deptId;
        }

        public void setDeptId(int deptId) {
            this.deptId = deptId;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public Integer getOnlineNum() {
            return onlineNum;
        }

        public void setOnlineNum(Integer onlineNum) {
            this.onlineNum = onlineNum;
        }

        public Integer getOutlineNum() {
            return outlineNum;
        }

        public void setOutlineNum(Integer outlineNum) {
            this.outlineNum = outlineNum;
        }

        public String getWaterAmount() {
            return waterAmount;
        }

        public void setWaterAmount(String waterAmount) {
            this.waterAmount = waterAmount;
        }

        public String getFeedAmount() {
            return feedAmount;
        }

        public void setFeedAmount(String feedAmount) {
            this.feedAmount = feedAmount;
        }

        public String getFeedAmountStandard() {
            return feedAmountStandard;
        }

        public void setFeedAmountStandard(String feedAmountStandard) {
            this.feedAmountStandard = feedAmountStandard;
        }

        public String getShuiliaobi() {
            return shuiliaobi;
        }

        public void setShuiliaobi(String shuiliaobi) {
            this.shuiliaobi = shuiliaobi;
        }

        public int getFeedPlanPencent() {
            return feedPlanPencent;
        }

        public void setFeedPlanPencent(int feedPlanPencent) {
            this.feedPlanPencent = feedPlanPencent;
        }

        public String getFeedingStandName() {
            return feedingStandName;
        }

        public void setFeedingStandName(String feedingStandName) {
            this.feedingStandName = feedingStandName;
        }

        public String getPassage() {
            return passage;
        }

        public void setPassage(String passage) {
            this.passage = passage;
        }

        public String getCunlanAmount() {
            return cunlanAmount;
        }

        public void setCunlanAmount(String cunlanAmount) {
            this.cunlanAmount = cunlanAmount;
        }

        public String getFeedingAge() {
            return feedingAge;
        }

        public void setFeedingAge(String feedingAge) {
            this.feedingAge = feedingAge;
        }

        public Integer getNum() {
            return num;
        }

        public void setNum(Integer num) {
            this.num = num;
        }

        public Integer getEnableStatus() {
            return enableStatus;
        }

        public void setEnableStatus(Integer enableStatus) {
            this.enableStatus = enableStatus;
        }
    }
}
