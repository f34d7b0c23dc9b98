/*
 * Loads the photo whose path arrives in FILE_PATH, rotates it by MainConfig.takePhotoRotation
 * around its centre, writes the rotated image back to that path and shows it. Submitting uploads
 * that file to OSS under a generated name, then opens the detail screen in add mode with the local
 * path, public URL and name. When the detail screen returns RESULT_OK, this screen passes
 * RESULT_OK back and closes.
 */
package com.valvivia.aioy.aiot_valvivia.ui.paizhaopandian;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.valvivia.aioy.aiot_valvivia.R;
import com.valvivia.aioy.aiot_valvivia.config.MainConfig;
import com.valvivia.aioy.aiot_valvivia.util.AliOSSUtil;
import com.valvivia.aioy.aiot_valvivia.util.FileUtil;
import com.valvivia.aioy.aiot_valvivia.util.NoDoubleClickListener;
import com.quaranex.basemodule.pro.MyBaseActivity;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.Random;

/**
 * 拍照盘点
 *
 */
public class CameraInventoryPhotoActivity extends MyBaseActivity {

    ImageView img;
    Button btnSubmit;

    /**
     * Intent extra keys read here and put on the intent sent to the detail screen.
     */
    public final static String FILE_PATH = "FILE_PATH";
    public final static String IMG_URL = "IMG_URL";
    public final static String IMG_NAME = "IMG_NAME";
    private Bitmap bitmap;
    private String path;

    @Override
    public int initLayout(Bundle bundle) {
        return R.layout.activity_camera_inventory_photo;
    }

    @Override
    public void initData() {
        img = findViewById(R.id.img);
        btnSubmit = findViewById(R.id.btn_submit);
        initTitle("拍照盘点记录");

        findViewById(R.id.img_back).setOnClickListener(v->onBackPressed());

        path = getIntent().getStringExtra(FILE_PATH);
        Bitmap bitmapTemp = BitmapFactory.decodeFile(path);
        // If the file cannot be decoded, setup stops before the submit listener is attached, so
        // neither the button nor Enter can upload.
        if (bitmapTemp == null) {
            tShort("图片存储失败");
            return;
        }
        // Rotating about the centre with createBitmap sizes the result to the rotated bounds, so a
        // 90-degree turn of a 4000x3000 photo gives a 3000x4000 bitmap.
        Matrix matrix = new Matrix();
        matrix.setRotate(
                MainConfig.takePhotoRotation,
                bitmapTemp.getWidth() / 2f, bitmapTemp.getHeight() / 2f);
        try {
            bitmap = Bitmap.createBitmap(bitmapTemp, 0, 0, bitmapTemp.getWidth(), bitmapTemp.getHeight(), matrix, true);
            // The original file is overwritten, so the upload below sends the rotated image.
            FileUtil.saveBitmapFile(bitmap, path);
            Glide.with(mContext).load(bitmap).into(img);
        } catch (OutOfMemoryError error) {
            tShort("图片存储失败");
            return;
        }


        btnSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                buttonSubmitClick();
            }
        });

        btnSubmit.requestFocus();
    }

    private void buttonSubmitClick() {

        MProgressDialog.showProgress(mContext, "图片上传中...");
        // Name is "android_", the current time in milliseconds, an underscore, one random digit
        // from 0 to 9, and ".jpg".
        String fileName = "android_" + System.currentTimeMillis() + "_" + new Random().nextInt(10) + ".jpg";
        AliOSSUtil.instance().init(mContext).uploadImg(fileName, path, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                MProgressDialog.dismissProgress();
                Intent intent = new Intent(mActivity, CameraInventoryDetailActivity.class);
                intent.putExtra(FILE_PATH, path);
                // The public URL is the fixed OSS image prefix followed by the generated file
                // name.
                intent.putExtra(IMG_URL, AliOSSUtil.OSS_IMAGE_URL + fileName);
                intent.putExtra(IMG_NAME, fileName);
                intent.putExtra("TYPE", "TYPE_ADD");
                // Opened for a result so that a saved record also closes this screen.
                startActivityForResult(intent, mRequestCode);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A failed upload only closes the progress dialog; the user can press submit
                // again.
                MProgressDialog.dismissProgress();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes RESULT_OK back to its own caller and closes once the detail screen reports
        // success.
        if (requestCode == mRequestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter uploads only once the submit listener exists, which needs the image to have loaded
        // and been saved.
        if (KeyEvent.KEYCODE_ENTER == keyCode && btnSubmit.hasOnClickListeners()) {
            buttonSubmitClick();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
