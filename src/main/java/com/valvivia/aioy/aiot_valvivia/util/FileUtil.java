/*
 * Small file helpers: one writes a bitmap as JPEG at quality 90, the other names the cache folder
 * that downloads go into.
 */
package com.valvivia.aioy.aiot_valvivia.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具.
 */
public class FileUtil {
    /** 保存图片 (JPEG), replacing the file at path. */
    public static void saveBitmapFile(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The stream truncates the file first, so any old content is replaced. An IOException
            // is only printed, so a caller cannot tell that the save failed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 缓存目录, ending in "/": the app's external cache, or its internal one when there is none. */
    public static String getCacheDownloadPath(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return dir.getAbsolutePath() + "/";
    }
}
