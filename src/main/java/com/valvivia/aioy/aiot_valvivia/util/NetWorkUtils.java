/*
 * Reports whether an active network exists and is connected. A missing ConnectivityManager or no
 * active network gives false.
 */
package com.valvivia.aioy.aiot_valvivia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具.
 */
public class NetWorkUtils {
    /** 是否有网络连接 */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
