package com.hikvision.cloud.sdk.core;

/**
 * Stand-in for the Hikvision cloud SDK's callback of one request (init, PTZ), called on the main
 * thread.
 */
public interface OnCommonCallBack {
    void onSuccess();

    void onFailed(Exception e);
}
