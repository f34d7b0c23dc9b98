/*
 * Opens a zoomable PhotoView and uses Glide to load into it the image named by the string in the
 * PHOTO_URL extra.
 */
package com.valvivia.aioy.aiot_valvivia.ui.aipandian;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.valvivia.aioy.aiot_valvivia.R;
import com.quaranex.basemodule.pro.MyBaseActivity;


public class PhotoShowActivity extends MyBaseActivity {
    public static final String PHOTO_URL = "PHOTO_URL";
    public static final String PHOTO_BITMAP = "PHOTO_BITMAP";

    @Override
    public void initData() {
        initTitle("查看图片");

        PhotoView photoView = findViewById(R.id.photo_view);

        // A missing PHOTO_URL extra gives Glide a null model, and Glide then shows nothing.
        Glide.with(this).load(getIntent().getStringExtra(PHOTO_URL)).into(photoView);
    }

    @Override
    public int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_photo_show;
    }
}
