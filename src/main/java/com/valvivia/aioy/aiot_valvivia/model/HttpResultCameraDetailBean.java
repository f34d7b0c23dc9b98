/*
 * Holds the data of the AI count reply. Gson fills DataBean by matching field names to JSON keys,
 * so renaming a field changes which key it reads.
 */
package com.valvivia.aioy.aiot_valvivia.model;

import com.quaranex.basemodule.net.HttpResult;

/**
 * AI盘点 (getCaptureNum): the new record's id, the marked image and the AI targets.
 */
public class HttpResultCameraDetailBean extends HttpResult<HttpResultCameraDetailBean.DataBean> {
    public static class DataBean {
        private String id;
        private String signImg;
        /**
         * Text of a JSON box array, which PigPhotoUtil.getPigCount parses. Null or blank gives a
         * count of 0 there.
         */
        private String targetCoordinate;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSignImg() {
            return signImg;
        }

        public void setSignImg(String signImg) {
            this.signImg = signImg;
        }

        public String getTargetCoordinate() {
            return targetCoordinate;
        }

        public void setTargetCoordinate(String targetCoordinate) {
            this.targetCoordinate = targetCoordinate;
        }
    }
}
