/*
 * Keeps the requested orientation and the button's checked state in step. Every switch goes
 * through landscape() or portrait(), which change the orientation only when it differs and always
 * set the button. The sensor listener runs only while sensor mode is on, the activity is started
 * and the device can detect orientation. Each of the three public setters recomputes this in
 * updateSensor, so they may be called in any order.
 */
package com.valvivia.aioy.aiot_valvivia.video.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.videogo.widget.CheckTextButton;

/**
 * 横竖屏切换: the full-screen button turns the screen to landscape and back; once
 * enableSensorOrientation is called, the screen also follows how the device is held, between
 * postOnStart and postOnStop.
 */
public class ScreenOrientationHelper {
    private final Activity mActivity;
    private final CheckTextButton mButton;
    private final OrientationEventListener mSensorListener;
    private boolean isSensorEnabled;
    private boolean isStarted;

    public ScreenOrientationHelper(Activity activity, CheckTextButton button) {
        mActivity = activity;
        mButton = button;
        mButton.setOnClickListener(v -> {
            // Decides from the requested orientation, not the one on screen.
            if (isLandscape()) {
                portrait();
            } else {
                landscape();
            }
        });
        mSensorListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Only 241 to 299 degrees switch to landscape, and only below 30 or above 330 to
                // portrait; readings in between leave the screen as it is, so a tilt near a
                // boundary does not flip it back and forth.
                if (degrees > 240 && degrees < 300) {
                    landscape();
                } else if (degrees < 30 || degrees > 330) {
                    portrait();
                }
            }
        };
    }

    private boolean isLandscape() {
        // Only SCREEN_ORIENTATION_LANDSCAPE counts; any other requested value makes a click switch
        // to landscape.
        return mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    private void landscape() {
        if (!isLandscape()) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mButton.setChecked(true);
    }

    public void portrait() {
        if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mButton.setChecked(false);
    }

    public void enableSensorOrientation() {
        isSensorEnabled = true;
        updateSensor();
    }

    public void postOnStart() {
        isStarted = true;
        updateSensor();
    }

    public void postOnStop() {
        isStarted = false;
        updateSensor();
    }

    private void updateSensor() {
        // If any of the three conditions fails, the listener is disabled.
        if (isSensorEnabled && isStarted && mSensorListener.canDetectOrientation()) {
            mSensorListener.enable();
        } else {
            mSensorListener.disable();
        }
    }
}
