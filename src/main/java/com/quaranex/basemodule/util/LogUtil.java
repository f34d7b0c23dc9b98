/*
 * Wraps android.util.Log behind the IS_LOG switch. The overloads log under the fixed default tag,
 * under a class's fully qualified name, or under a given tag, and they skip null messages. log()
 * writes long text at error level in pieces of at most 2048 characters.
 */
package com.quaranex.basemodule.util;

import android.util.Log;

public class LogUtil {

    /**
     * 输出开关，开发期间用于调试
     */
    public static boolean IS_LOG = true;

    /**
     * 默认的Log标签
     */
    private static final String TAG = "jxfLOG";

    public static void i(String msg) {
        if (IS_LOG && msg != null) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (IS_LOG && msg != null) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (IS_LOG && msg != null) {
            Log.e(TAG, msg);
        }
    }

    public static void v(String msg) {
        if (IS_LOG && msg != null) {
            Log.v(TAG, msg);
        }
    }

    public static void i(Class<?> cls, String msg) {
        if (IS_LOG && msg != null) {
            // cls.getName() gives the fully qualified class name, so each class logs under its own
            // tag.
            Log.i(cls.getName(), msg);
        }
    }

    public static void d(Class<?> cls, String msg) {
        if (IS_LOG && msg != null) {
            Log.d(cls.getName(), msg);
        }
    }

    public static void e(Class<?> cls, String msg) {
        if (IS_LOG && msg != null) {
            Log.e(cls.getName(), msg);
        }
    }

    public static void v(Class<?> cls, String msg) {
        if (IS_LOG && msg != null) {
            Log.v(cls.getName(), msg);
        }
    }

    public static void i(String tag, String msg) {
        if (IS_LOG && msg != null) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (IS_LOG && msg != null) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (IS_LOG && msg != null) {
            Log.e(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (IS_LOG && msg != null) {
            Log.v(tag, msg);
        }
    }

    /**
     * Unlike the other methods, this one does not check msg for null, so a null msg throws
     * NullPointerException when length() is called. It always logs at error level.
     */
    public static void log(String tag,String msg){
        if (IS_LOG){
            if (msg.length() < 2048 || msg.length() == 2048) {
                Log.e(tag, msg);
            } else {
                // 超长内容分段输出
                while (msg.length() > 2048) {
                    String logContent = msg.substring(0, 2048);
                    msg = msg.substring(2048);
                    Log.e(tag, logContent);
                }
                Log.e(tag, msg);
            }
        }
    }
}
