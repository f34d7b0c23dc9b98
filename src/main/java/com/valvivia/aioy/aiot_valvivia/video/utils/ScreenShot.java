/*
 * Saves a bitmap as a JPEG file named by the current time and returns its path.
 */
package com.valvivia.aioy.aiot_valvivia.video.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截图保存.
 */
public class ScreenShot {

    /**
     * Writes the bitmap as a JPEG into the app's pictures folder and returns its path; null when
     * there is no bitmap or the file cannot be written.
     */
    public static String saveImage(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Null when external storage is not available, and the internal files folder is used
        // instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir != null ? dir : context.getFilesDir(), "capture_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100; try-with-resources closes the stream on both paths.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            // Any IOException, including a file that cannot be opened, ends in null.
            e.printStackTrace();
            return null;
        }
    }
}
