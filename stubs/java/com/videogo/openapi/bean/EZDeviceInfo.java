/*
 * Holds only four values, set by the constructor; the SDK's bean also has the serial and online
 * status.
 */
package com.videogo.openapi.bean;

import com.videogo.openapi.EZConstants;

import java.util.List;

/**
 * Stand-in for the EZVIZ SDK's bean: what the platform tells of a device (name, talk and PTZ
 * support, cameras).
 */
public class EZDeviceInfo {
    private final String deviceName;
    private final EZConstants.EZTalkbackCapability supportTalk;
    private final boolean supportPTZ;
    private final List<EZCameraInfo> cameraInfoList;

    public EZDeviceInfo(String deviceName, EZConstants.EZTalkbackCapability supportTalk, boolean supportPTZ,
                        List<EZCameraInfo> cameraInfoList) {
        this.deviceName = deviceName;
        this.supportTalk = supportTalk;
        this.supportPTZ = supportPTZ;
        this.cameraInfoList = cameraInfoList;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public EZConstants.EZTalkbackCapability isSupportTalk() {
        return supportTalk;
    }

    public boolean isSupportPTZ() {
        return supportPTZ;
    }

    public List<EZCameraInfo> getCameraInfoList() {
        return cameraInfoList;
    }
}
