/*
 * Holds one timer for the whole process.
 */
package com.quaranex.basemodule.util;

import io.reactivex.disposables.Disposable;

/**
 * 定时任务: one static timer, cancelled when a screen closes.
 */
public class RxTimerUtil {
    private static Disposable mDisposable;

    public static void cancel() {
        // Disposes the timer only while it is live, then clears the field, so repeated calls do
        // nothing.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = null;
    }
}
