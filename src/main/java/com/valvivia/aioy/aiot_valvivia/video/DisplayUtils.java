/*
 * Converts dp to pixels and reads the screen height, both from the display metrics.
 */
package com.valvivia.aioy.aiot_valvivia.video;

import android.content.Context;

/**
 * 屏幕尺寸换算.
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
