/*
 * Models the inventory record list reply: the outer DataBean carries summary values for one
 * department, and detailInfo holds the rows of the page. Gson builds the whole tree by matching
 * field names to JSON keys, so a renamed field silently stays null. Every value is kept as text,
 * so a screen that adds or compares counts must parse them first.
 */
package com.valvivia.aioy.aiot_valvivia.model;

import com.quaranex.basemodule.net.HttpResult;

import java.util.List;

/**
 * 盘点记录列表 (getCaptureInvList): the department's totals for the time window and one page of records.
 */
public class HttpResultInventoryCameraBean extends HttpResult<HttpResultInventoryCameraBean.DataBean> {
    public static class DataBean {
        private String deptName;
        /**
         * recordNum, countNum and invCountNum are strings even when the values are numeric, and a
         * JSON number lands here as its text. A missing key leaves null, which callers must handle
         * before parsing.
         */
        private String recordNum;
        private String countNum;
        private String invCountNum;
        /**
         * Null when the reply has no detailInfo key, and an empty list when the key holds an empty
         * array. A screen listing rows should treat both as no records.
         */
        private List<DetailInfoBean> detailInfo;

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getRecordNum() {
            return recordNum;
        }

        public void setRecordNum(String recordNum) {
            this.recordNum = recordNum;
        }

        public String getCountNum() {
            return countNum;
        }

        public void setCountNum(String countNum) {
            this.countNum = countNum;
        }

        public String getInvCountNum() {
            return invCountNum;
        }

        public void setInvCountNum(String invCountNum) {
            this.invCountNum = invCountNum;
        }

        public List<DetailInfoBean> getDetailInfo() {
            return detailInfo;
        }

        public void setDetailInfo(List<DetailInfoBean> detailInfo) {
            this.detailInfo = detailInfo;
        }

        /**
         * One row of the page. captureTime and inventoryTime stay in whatever text format the
         * server sends, since nothing here parses them.
         */
        public static class DetailInfoBean {
            private String id;
            private String deptName;
            private String number;
            private String inventoryNumber;
            private String captureTime;
            private String fenceName;
            private String inventoryTime;
            /**
             * A plain string; this class does not resolve it to a URL or a file.
             */
            private String signImg;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getDeptName() {
                return deptName;
            }

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getInventoryNumber() {
                return inventoryNumber;
            }

            public void setInventoryNumber(String inventoryNumber) {
                this.inventoryNumber = inventoryNumber;
            }

            public String getCaptureTime() {
                return captureTime;
            }

            public void setCaptureTime(String captureTime) {
                this.captureTime = captureTime;
            }

            public String getFenceName() {
                return fenceName;
            }

            public void setFenceName(String fenceName) {
                this.fenceName = fenceName;
            }

            public String getInventoryTime() {
                return inventoryTime;
            }

            public void setInventoryTime(String inventoryTime) {
                this.inventoryTime = inventoryTime;
            }

            public String getSignImg() {
                return signImg;
            }

            public void setSignImg(String signImg) {
                this.signImg = signImg;
            }
        }
    }
}
