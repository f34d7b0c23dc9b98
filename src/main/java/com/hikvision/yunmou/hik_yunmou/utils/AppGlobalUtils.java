/*
 * Reaches the current process's Application by calling ActivityThread's static currentApplication
 * through reflection; invoke takes null because the method is static.
 */
package com.hikvision.yunmou.hik_yunmou.utils;

import android.app.Application;

/**
 * The running Application, for code that has no Context at hand (the plugin is given none).
 */
public class AppGlobalUtils {

    public static Application getApplication() {
        try {
            // 当前进程的 Application
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure becomes an unchecked IllegalStateException, so callers need
            // no try block.
            throw new IllegalStateException(e);
        }
    }
}
