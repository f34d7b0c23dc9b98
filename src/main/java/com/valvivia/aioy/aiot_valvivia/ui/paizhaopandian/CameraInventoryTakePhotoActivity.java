/*
 * Only photoScreen is overridden. Capture, file naming, the TAKE_PHOTO_TYPE default of true and
 * the retake-or-finish loop come unchanged from AiPandianTakePhotoActivity.
 */
package com.valvivia.aioy.aiot_valvivia.ui.paizhaopandian;

import com.valvivia.aioy.aiot_valvivia.ui.aipandian.AiPandianTakePhotoActivity;

/**
 * 拍照盘点 拍照: the capture of AiPandianTakePhotoActivity, handing the photo to this flow's
 * screens: CameraInventoryPhotoActivity online (TAKE_PHOTO_TYPE true), CameraInventoryPhotoInlineActivity
 * offline. It finishes on their RESULT_OK and takes the next photo otherwise.
 */
public class CameraInventoryTakePhotoActivity extends AiPandianTakePhotoActivity {

    @Override
    protected Class<?> photoScreen(boolean online) {
        return online ? CameraInventoryPhotoActivity.class : CameraInventoryPhotoInlineActivity.class;
    }
}
