/*
 * Plain Serializable holder of a device serial and a title, with getters and setters and no logic.
 */
package com.valvivia.aioy.aiot_valvivia.video.bean;

import java.io.Serializable;

/**
 * 视频列表项: one device page of RealPlayListActivity. A list of them travels under VIDEO_DATA.
 */
public class VideoListBean implements Serializable {
    private String deviceSerial;
    private String title;

    /**
     * Leaves both fields null until the setters fill them.
     */
    public VideoListBean() {
    }

    public VideoListBean(String deviceSerial, String title) {
        this.deviceSerial = deviceSerial;
        this.title = title;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
