/*
 * Shows a photo from the FILE_PATH extra, rotated by MainConfig.takePhotoRotation and saved back
 * over the same file, and records it in the local PhotoCache database instead of uploading it. A
 * fence field is prefilled from the shared counter MainConfig.takePhotoNumberInline. The submit
 * button, the title-bar "完成" action and the Enter key each call savePhoto and then finish.
 * savePhoto stores the department, the user, two timestamps, the path, a generated name and the
 * fence text, then sets the counter to one more than the entered number. Only "完成" sets RESULT_OK
 * before closing.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvivia.aioy.aiot_valvivia.R;
import com.valvivia.aioy.aiot_valvivia.config.MainConfig;
import com.valvivia.aioy.aiot_valvivia.model.db.PhotoCache;
import com.valvivia.aioy.aiot_valvivia.model.db.PhotoCacheDBUtil;
import com.valvivia.aioy.aiot_valvivia.util.FileUtil;
import com.valvivia.aioy.aiot_valvivia.util.NoDoubleClickListener;
import com.valvivia.aioy.aiot_valvivia.util.UserSharedprefenceUtil;
import com.quaranex.basemodule.pro.MyBaseActivity;
import com.quaranex.basemodule.util.ConvertUtil;

import java.util.Random;

public class CameraInventoryPhotoInlineActivity extends MyBaseActivity {

    private ImageView img;
    private Button btnSubmit;
    private Bitmap bitmap;
    /**
     * Created once in initData and filled in by savePhoto, which inserts it as one PhotoCache row.
     */
    private PhotoCache mBeanPhoto;
    private String path;
    private PhotoCacheDBUtil dbUtil;
    private UserSharedprefenceUtil userSharedprefenceUtil;
    private TextView etBumenmingcheng;
    private ImageView imgSearchDeptname;
    private LinearLayout llSuoshuzuzhi;
    private EditText etLanshemingcheng;
    private LinearLayout llLanshemingcheng;
    private ImageView imgReduce;
    private EditText tvQuerenshuliang;
    private ImageView imgAdd;
    private LinearLayout llQuerenshuliang;
    private TextView tvRight;

    public static final String IMG_NAME = "IMG_NAME";
    public static final String IMG_URL = "IMG_URL";
    public static final String FILE_PATH = "FILE_PATH";


    @Override
    public void initData() {
        img = findViewById(R.id.img);
        btnSubmit = findViewById(R.id.btn_submit);
        etBumenmingcheng = findViewById(R.id.et_bumenmingcheng);
        imgSearchDeptname = findViewById(R.id.img_search_deptname);
        llSuoshuzuzhi = findViewById(R.id.ll_suoshuzuzhi);
        etLanshemingcheng = findViewById(R.id.et_lanshemingcheng);
        llLanshemingcheng = findViewById(R.id.ll_lanshemingcheng);
        imgReduce = findViewById(R.id.img_reduce);
        tvQuerenshuliang = findViewById(R.id.tv_querenshuliang);
        imgAdd = findViewById(R.id.img_add);
        llQuerenshuliang = findViewById(R.id.ll_querenshuliang);
        tvRight = findViewById(R.id.tv_right);

        initTitle("拍照盘点记录");
        userSharedprefenceUtil = UserSharedprefenceUtil.GetInstance(mContext);
        dbUtil = PhotoCacheDBUtil.getInstance(mContext);
        // The department name comes from the saved user preferences, the same source savePhoto
        // uses for the department id and name.
        etBumenmingcheng.setText(userSharedprefenceUtil.getDeptName());
        findViewById(R.id.img_back).setOnClickListener(v -> onBackPressed());
        mBeanPhoto = new PhotoCache();

        path = getIntent().getStringExtra(FILE_PATH);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        Matrix matrix = new Matrix();

        // The counter is filled in before the bitmap check, so the field shows a value even when
        // the image failed to load.
        etLanshemingcheng.setText(String.valueOf(MainConfig.takePhotoNumberInline));
        // Returning here leaves both click listeners unset, so neither the buttons nor Enter can
        // save a record for an image that failed to decode.
        if (bitmap == null) {
            tShort("图片存储失败");
            return;
        }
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

        tvRight.setText("完成");
        tvRight.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The result is set before saving and closing, so the caller sees RESULT_OK; the
                // submit button and Enter leave the default RESULT_CANCELED.
                setResult(Activity.RESULT_OK);
                savePhoto();
                finish();
            }
        });

        btnSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                savePhoto();
                finish();
            }
        });
        btnSubmit.requestFocus();
    }
    private void savePhoto() {
        // The name follows the upload screen's pattern, "android_" plus milliseconds plus a digit
        // from 0 to 9, but here it is only stored in the row.
        String fileName = "android_"+ System.currentTimeMillis() + "_" + new Random().nextInt(10) + ".jpg";

        mBeanPhoto.setDeptId(userSharedprefenceUtil.getDeptId());
        mBeanPhoto.setDeptName(userSharedprefenceUtil.getDeptName());
        mBeanPhoto.setInventDate(ConvertUtil.longDateToStrDate(System.currentTimeMillis()));
        // Two date strings are kept: a full timestamp in ConvertUtil's default format and a
        // day-only "yyyy-MM-dd" value for the same moment.
        mBeanPhoto.setInventDateDay(ConvertUtil.longDateToStrDate(System.currentTimeMillis(),"yyyy-MM-dd"));
        mBeanPhoto.setUserName(userSharedprefenceUtil.getUserName());
        mBeanPhoto.setPhotoPath(path);
        mBeanPhoto.setPhotoName(fileName);
        mBeanPhoto.setFenceName(etLanshemingcheng.getText().toString());
        dbUtil.insert(mBeanPhoto);
        // The counter lives in a static config field, so the next photo's fence field opens one
        // higher; entering 5 here prefills 6 next time.
        MainConfig.takePhotoNumberInline = ConvertUtil.strToInt(etLanshemingcheng.getText().toString())+1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == mRequestCode) {
            // Only a RESULT_OK is passed on to this screen's caller before closing; other results
            // leave the screen open.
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
        // hasOnClickListeners is true only after the image was decoded and rotated, which keeps
        // Enter from saving a record when image processing failed.
        if (KeyEvent.KEYCODE_ENTER == keyCode && btnSubmit.hasOnClickListeners()) {
            savePhoto();
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_camera_inventory_photo_inline;
    }
}
