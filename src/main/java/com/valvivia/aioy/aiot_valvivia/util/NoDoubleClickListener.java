/*
 * Each listener instance keeps its own last accepted time, so two views sharing one instance also
 * block each other's clicks.
 */
package com.valvivia.aioy.aiot_valvivia.util;

import android.view.View;

/**
 * 防止重复点击: a click within a second of the last accepted one is dropped.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click always passes. After a click accepted at
        // t, a click at t+400 is dropped and one at t+1000 runs.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
