/*
 * Shows a photo taken for an inventory count, rotates it, writes it back to its file and stores it
 * as a PhotoCache record with the user's department and a fence name. initData reads the file path
 * from the intent, decodes the image, rotates it by MainConfig.takePhotoRotation, overwrites the
 * file, shows it with Glide and then attaches the save listeners. savePhoto fills the shared
 * mBeanPhoto from user preferences and the fence-name field, inserts it, and moves the shared
 * counter MainConfig.takePhotoNumberInline forward. If decoding or rotation fails, initData
 * returns before any save listener is attached.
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

/*
  拍照盘点
  */
public class CameraInventoryPhotoInlineActivity extends MyBaseActivity {
    /**
     * Intent extra keys. Of these, this activity reads only FILE_PATH.
     */
    public static final String IMG_URL = "IMG_URL";
    public static final String IMG_NAME = "IMG_NAME";
    public static final String FILE_PATH = "FILE_PATH";
    private ImageView img;
    private Button btnSubmit;
    private ImageView imgSearchDeptname;

    private TextView etBumenmingcheng;
    private LinearLayout llSuoshuzuzhi;
    private EditText etLanshemingcheng;
    private LinearLayout llLanshemingcheng;
    private ImageView imgReduce;
    private EditText tvQuerenshuliang;
    private ImageView imgAdd;
    private LinearLayout llQuerenshuliang;

    private Bitmap bitmap;
    private String path;
    private TextView tvRight;
    /**
     * Created once in initData, then filled and inserted by savePhoto.
     */
    private PhotoCache mBeanPhoto;

    private PhotoCacheDBUtil dbUtil;



    @Override
    public int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_camera_inventory_photo_inline;
    }

    /**
     * Supplies the department id and name and the user name written into each record.
     */
    private UserSharedprefenceUtil userSharedprefenceUtil;


    @Override
    public void initData() {
        img = findViewById(R.id.img);
        btnSubmit = findViewById(R.id.btn_submit);

        etBumenmingcheng=findViewById(R.id.et_bumenmingcheng);
        imgSearchDeptname=findViewById(R.id.img_search_deptname);
        llSuoshuzuzhi=findViewById(R.id.ll_suoshuzuzhi);
        etLanshemingcheng=findViewById(R.id.et_lanshemingcheng);
        llLanshemingcheng=findViewById(R.id.ll_lanshemingcheng);
        imgReduce=findViewById(R.id.img_reduce);
        tvQuerenshuliang=findViewById(R.id.tv_querenshuliang);
        imgAdd=findViewById(R.id.img_add);
        llQuerenshuliang=findViewById(R.id.ll_querenshuliang);
        tvRight=findViewById(R.id.tv_right);
        initTitle("拍照盘点记录");
        userSharedprefenceUtil= UserSharedprefenceUtil.GetInstance(mContext);
        dbUtil=PhotoCacheDBUtil.getInstance(mContext);
        //设置用户部门
        etBumenmingcheng.setText(userSharedprefenceUtil.getDeptName());

        findViewById(R.id.img_back).setOnClickListener(view ->
                onBackPressed()
        );
        mBeanPhoto = new PhotoCache();
        // Photo file that is decoded, rotated and overwritten in place. The same path is stored in
        // the record.
        path = this.getIntent().getStringExtra(FILE_PATH);
        ///圖片旋轉
        bitmap = BitmapFactory.decodeFile(path);
        Matrix matrix = new Matrix();

        // Pre-fills the fence name with the running counter. This runs before the null check, so
        // the field is filled even when decoding fails.
        etLanshemingcheng.setText(String.valueOf(MainConfig.takePhotoNumberInline));
        // decodeFile gives null for a missing or undecodable file. Returning here leaves btnSubmit
        // without a listener, which also disables the Enter-key save.
        if (bitmap == null) {
            tShort("图片存储失败");
            return;
        }
        // Rotates about the image centre. For a 4000x3000 photo the pivot is (2000, 1500);
        // createBitmap sizes the result to the rotated bounds, so a 90 degree turn yields
        // 3000x4000.
        matrix.setRotate(MainConfig.takePhotoRotation, bitmap.getWidth() / (float) 2, bitmap.getHeight() / (float) 2);

        try {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // Overwrites the original file so the stored path points at the rotated image.
            FileUtil.saveBitmapFile(bitmap, path);

            Glide.with(mContext).load(bitmap).into(img);

        } catch (OutOfMemoryError e) {
            tShort("图片存储失败");
            return;
        }
        tvRight.setText("完成");
        tvRight.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Only this path reports RESULT_OK to the caller. The submit button and the Enter
                // key save and finish without setting a result.
                CameraInventoryPhotoInlineActivity.this.setResult(RESULT_OK);
                savePhoto();
                CameraInventoryPhotoInlineActivity.this.finish();
            }
        });

        btnSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                savePhoto();
                CameraInventoryPhotoInlineActivity.this.finish();
            }
        });
        //获取焦点
        btnSubmit.requestFocus();
    }

    /**
     * 保存拍照记录
     */
    private void savePhoto() {
        long currentTimeMillis = System.currentTimeMillis();
        // Builds android_<millis>_<d>.jpg, where d is a random digit from 0 to 9, so two saves in
        // the same millisecond differ nine times in ten.
        String photoName = "android" + "_" + currentTimeMillis + "_" + new Random().nextInt(10) + ".jpg";

        mBeanPhoto.setDeptId(userSharedprefenceUtil.getDeptId());
        mBeanPhoto.setDeptName(userSharedprefenceUtil.getDeptName());
        mBeanPhoto.setInventDate(ConvertUtil.longDateToStrDate(currentTimeMillis));
        // Day-only copy of the same timestamp, in yyyy-MM-dd.
        mBeanPhoto.setInventDateDay(ConvertUtil.longDateToStrDate(currentTimeMillis,"yyyy-MM-dd"));
        mBeanPhoto.setUserName(userSharedprefenceUtil.getUserName());
        mBeanPhoto.setPhotoPath(path);
        mBeanPhoto.setPhotoName(photoName);
        mBeanPhoto.setFenceName(etLanshemingcheng.getText().toString());

        //保存拍照记录
        dbUtil.insert(mBeanPhoto);
        // Next fence number is the entered value plus one, so an entry of 7 makes the next photo
        // start at 8.
        MainConfig.takePhotoNumberInline=ConvertUtil.strToInt(etLanshemingcheng.getText().toString())+1;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for this activity's mRequestCode with RESULT_OK is passed on and closes this
        // screen as well.
        if(requestCode == mRequestCode && resultCode == RESULT_OK){
            this.setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // hasOnClickListeners is false when initData returned early, so Enter saves only after the
        // image was rotated and stored.
        if (KeyEvent.KEYCODE_ENTER == keyCode && btnSubmit.hasOnClickListeners()) {
            savePhoto();
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


}
