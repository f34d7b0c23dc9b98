package com.hikvision.cloud.sdk.core.ptz;

/**
 * Stand-in for the Hikvision cloud SDK's PTZ actions: start or stop a command.
 */
public enum PTZAction {
    START, STOP
}
