/*
 * Returns true only for code 200; any other code shows msg through ToastUtil.showError and returns
 * false.
 */
package com.valvivia.aioy.aiot_valvivia.util;

import android.content.Context;

/**
 * 接口返回码检查: true for 200; any other code shows the server's message.
 */
public class CheckHttpCodeUtil {
    public static boolean checkCode(Context context, int code, String msg) {
        if (code == 200) {
            return true;
        }
        ToastUtil.showError(context, msg);
        return false;
    }
}
