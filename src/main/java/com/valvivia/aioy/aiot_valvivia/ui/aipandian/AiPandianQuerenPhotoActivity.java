/*
 * Shows a photo whose file path arrives in the FILE_PATH extra, rotated by
 * MainConfig.takePhotoRotation, then uploads it through AliOSSUtil as soon as the screen opens.
 * The rotated bitmap is written back over the same file, so the upload, which reads the path and
 * not the bitmap, sends the rotated image. A successful upload opens AiPandianDetailActivity with
 * the local path, the remote URL and the generated name. A failed upload shows the submit button
 * so the user can retry. When the detail screen returns RESULT_OK, this screen reports RESULT_OK
 * to its own caller and closes.
 */
package com.valvivia.aioy.aiot_valvivia.ui.aipandian;

import android.app.Activity;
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

public class AiPandianQuerenPhotoActivity extends MyBaseActivity {

    ImageView img;
    Button btnSubmit;
    /**
     * Holds the rotated copy; in initData a local variable of the same name holds the decoded
     * original.
     */
    private Bitmap bitmap;
    private String path;
    /**
     * Intent extra keys: FILE_PATH is read on entry, and all three are sent on to the detail
     * screen.
     */
    public static final String IMG_NAME = "IMG_NAME";
    public static final String IMG_URL = "IMG_URL";
    public static final String FILE_PATH = "FILE_PATH";


    @Override
    public void initData() {
        img = findViewById(R.id.img);
        btnSubmit = findViewById(R.id.btn_submit);

        initTitle("拍照盘点记录");
        findViewById(R.id.img_back).setOnClickListener(v -> onBackPressed());


        path = getIntent().getStringExtra(FILE_PATH);
        // decodeFile returns null if the file is missing or unreadable; the early return then
        // skips the listener setup and the automatic upload.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            tShort("图片存储失败");
            return;
        }
        Matrix matrix = new Matrix();
        //设置旋转角度
        matrix.setRotate(MainConfig.takePhotoRotation, (float) bitmap.getWidth() /2, (float) bitmap.getHeight() /2);
        try {
            this.bitmap= Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            FileUtil.saveBitmapFile(this.bitmap,path);// 旋转图片 动作
            Glide.with(mContext).load(this.bitmap).into(img);
        } catch (OutOfMemoryError ex) {
            tShort("图片存储失败");
            return;
        }

        btnSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                buttonSubmitClick();
            }
        });
        // The upload starts automatically, and then the button is hidden until an upload fails.
        // Until then, the Enter key handler in onKeyUp is the only way to trigger another upload.
        buttonSubmitClick();
        btnSubmit.requestFocus();
        btnSubmit.setVisibility(View.GONE);

    }

    private void buttonSubmitClick() {
        MProgressDialog.showProgress(mContext,"图片上传中...");

        // The name is "android_", the epoch milliseconds, "_", and a digit from 0 to 9, so 1234 ms
        // with digit 7 gives android_1234_7.jpg.
        String fileName = "android_"+ System.currentTimeMillis() + "_" + new Random().nextInt(10) + ".jpg";
        AliOSSUtil.instance().init(mContext).uploadImg(fileName, path, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>(){
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                MProgressDialog.dismissProgress();

                Intent intent = new Intent(mActivity, AiPandianDetailActivity.class);
                intent.putExtra(FILE_PATH,path);
                // The public address is the OSS base URL joined to the same generated name the
                // object was stored under.
                intent.putExtra(IMG_URL, AliOSSUtil.OSS_IMAGE_URL + fileName);
                intent.putExtra(IMG_NAME, fileName);
                intent.putExtra("TYPE", "TYPE_ADD");
                startActivityForResult(intent, mRequestCode);
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The user is told, and the button shows again to retry the upload.
                MProgressDialog.dismissProgress();
                tShort("图片上传失败");
                btnSubmit.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the detail screen is forwarded; any other result leaves this screen
        // open on the photo.
        if (requestCode == mRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The click listener exists only once decoding and rotation have succeeded, so Enter
        // cannot start an upload for a failed image, even while the button is hidden.
        if (KeyEvent.KEYCODE_ENTER == keyCode && btnSubmit.hasOnClickListeners()) {
            buttonSubmitClick();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_camera_inventory_photo;
    }
}
