/*
 * Callbacks for live view, playback and talk: started, stopped, failed; players also report video
 * size.
 */
package com.hikvision.cloud.sdk.core;

/**
 * Stand-in for the Hikvision cloud SDK's player listeners; the stand-in player calls them on the
 * main thread.
 */
public class CloudOpenSDKListener {

    public interface OnRealPlayListener {
        void onRealPlaySuccess();

        void onStopRealPlaySuccess();

        void onRealPlayFailed(int errorCode, String moduleCode, String description, String solution);

        void onVideoSizeChanged(int width, int height);
    }

    public interface OnVoiceTalkListener {
        void onStartVoiceTalkSuccess();

        void onStopVoiceTalkSuccess();

        void onVoiceTalkFail(int errorCode, String moduleCode, String description, String solution);
    }

    public interface OnBackPlayListener {
        void onBackPlaySuccess();

        void onStopBackPlaySuccess();

        void onBackPlayFailed(int errorCode, String moduleCode, String description, String solution);

        void onVideoSizeChanged(int width, int height);
    }
}
