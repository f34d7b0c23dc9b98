/*
 * Maps the whole detail reply: through HttpResult it carries code and msg, and data parses into
 * DataBean. Every count and id in DataBean is a String, so numbers need parsing before any
 * arithmetic. The polygon arrives as a typed BitmapPoint list next to a raw coordinate string.
 */
package com.valvivia.aioy.aiot_valvivia.model;

import com.quaranex.basemodule.net.HttpResult;
import com.valvivia.aioy.aiot_valvivia.view.crop.BitmapPoint;

import java.util.List;

/**
 * 盘点记录详情 (getCaptureInvDetail): the saved record with its AI targets and counting polygon.
 */
public class CameraDetailBean extends HttpResult<CameraDetailBean.DataBean> {
    /**
     * Every field is null when the reply leaves it out; none has a default.
     */
    public static class DataBean {
        private String id;
        /**
         * deptId is text here, unlike the Integer deptId of the feed beans.
         */
        private String deptId;
        private String deptName;
        private String fenceName;
        /**
         * number and the three amount fields are text, so parse them before adding or comparing.
         */
        private String number;
        /**
         * Kept as the text sent in the reply; this class does not load it.
         */
        private String signImg;
        /**
         * Kept as a raw string; this class does not parse it.
         */
        private String coordinate;
        /**
         * Already a typed list, so callers need no parsing; it is null when absent.
         */
        private List<BitmapPoint> signCoordinate;
        private String sowAmount;
        private String backAmount;
        private String boarAmount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDeptId() {
            return deptId;
        }

        public void setDeptId(String deptId) {
            this.deptId = deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getFenceName() {
            return fenceName;
        }

        public void setFenceName(String fenceName) {
            this.fenceName = fenceName;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getSignImg() {
            return signImg;
        }

        public void setSignImg(String signImg) {
            this.signImg = signImg;
        }

        public String getCoordinate() {
            return coordinate;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
        }

        public List<BitmapPoint> getSignCoordinate() {
            return signCoordinate;
        }

        public void setSignCoordinate(List<BitmapPoint> signCoordinate) {
            this.signCoordinate = signCoordinate;
        }

        public String getSowAmount() {
            return sowAmount;
        }

        public void setSowAmount(String sowAmount) {
            this.sowAmount = sowAmount;
        }

        public String getBackAmount() {
            return backAmount;
        }

        public void setBackAmount(String backAmount) {
            this.backAmount = backAmount;
        }

        public String getBoarAmount() {
            return boarAmount;
        }

        public void setBoarAmount(String boarAmount) {
            this.boarAmount = boarAmount;
        }
    }
}
