/*
 * Runs a capture loop with two request codes: REQUEST_CAMERA for the camera app and mRequestCode
 * for the screen that receives the photo. photo always points at the latest capture's file,
 * because takePhoto creates a new file before each camera launch. MainConfig.isTakePhotoNext is
 * set from the same flag that picks the screen, and subclasses change only photoScreen.
 */
package com.valvivia.aioy.aiot_valvivia.ui.aipandian;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.quaranex.basemodule.pro.MyBaseActivity;
import com.valvivia.aioy.aiot_valvivia.config.MainConfig;

import java.io.File;

/**
 * 拍照: asks the platform camera for a photo into a file of this app (through the FileProvider),
 * then hands the file (FILE_PATH) to AiPandianQuerenPhotoActivity when TAKE_PHOTO_TYPE is true
 * (online) or to CameraInventoryPhotoInlineActivity when false (offline). It finishes when that
 * screen returns RESULT_OK or the camera is cancelled, and takes the next photo otherwise.
 */
public class AiPandianTakePhotoActivity extends MyBaseActivity {
    public static final String TAKE_PHOTO_TYPE = "TAKE_PHOTO_TYPE";
    public static final String FILE_PATH = "FILE_PATH";
    private static final int REQUEST_CAMERA = 1;
    private boolean typeTakePhoto;
    private File photo;

    /** No layout of its own: the camera app shows. */
    @Override
    public int initLayout(Bundle savedInstanceState) {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        // A missing extra counts as online (true).
        typeTakePhoto = getIntent().getBooleanExtra(TAKE_PHOTO_TYPE, true);
        // 在线盘点: 保存后可接着拍下一张
        MainConfig.isTakePhotoNext = typeTakePhoto;
        takePhoto();
    }

    private void takePhoto() {
        File dir = new File(getFilesDir(), "photos");
        dir.mkdirs();
        // File names are unique per millisecond, so each retake writes a new file instead of
        // replacing the last one.
        photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The authority must match a FileProvider declared for this package. The camera app
        // receives a content URI, not a file path.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These grants let the camera app write the image into this app's private file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** The screen that takes the photo: online (TAKE_PHOTO_TYPE true) or offline. */
    protected Class<?> photoScreen(boolean online) {
        return online ? AiPandianQuerenPhotoActivity.class : CameraInventoryPhotoInlineActivity.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            // With EXTRA_OUTPUT set, the image is already in photo, so only its path is passed on
            // and data is not read.
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(mContext, photoScreen(typeTakePhoto));
                intent.putExtra(FILE_PATH, photo.getAbsolutePath());
                startActivityForResult(intent, mRequestCode);
            } else {
                finish();
            }
        } else if (requestCode == mRequestCode) {
            if (resultCode == RESULT_OK) {
                finish();
            } else {
                // Any result other than RESULT_OK, including back, starts a fresh capture.
                takePhoto();
            }
        }
    }
}
