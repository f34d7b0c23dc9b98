package com.videogo.openapi.bean;

import com.videogo.openapi.EZConstants;

import java.util.ArrayList;

/**
 * Stand-in for the EZVIZ SDK's bean: one camera (channel) of a device, its quality levels and the
 * level it streams at now.
 */
public class EZCameraInfo {
    private final int cameraNo;
    private final ArrayList<EZVideoQualityInfo> videoQualityInfos;
    private final EZConstants.EZVideoLevel videoLevel;

    public EZCameraInfo(int cameraNo, ArrayList<EZVideoQualityInfo> videoQualityInfos, EZConstants.EZVideoLevel videoLevel) {
        this.cameraNo = cameraNo;
        this.videoQualityInfos = videoQualityInfos;
        this.videoLevel = videoLevel;
    }

    public int getCameraNo() {
        return cameraNo;
    }

    public ArrayList<EZVideoQualityInfo> getVideoQualityInfos() {
        return videoQualityInfos;
    }

    public EZConstants.EZVideoLevel getVideoLevel() {
        return videoLevel;
    }
}
