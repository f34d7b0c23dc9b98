package com.videogo.openapi.bean;

/**
 * Stand-in for the EZVIZ SDK's bean: one quality level a camera offers.
 */
public class EZVideoQualityInfo {
    private final int videoLevel;

    public EZVideoQualityInfo(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public int getVideoLevel() {
        return videoLevel;
    }
}
