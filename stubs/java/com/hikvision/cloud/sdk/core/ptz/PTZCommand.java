package com.hikvision.cloud.sdk.core.ptz;

/**
 * Stand-in for the Hikvision cloud SDK's PTZ (云台) commands.
 */
public enum PTZCommand {
    UP, DOWN, LEFT, RIGHT, ZOOMIN, ZOOMOUT
}
