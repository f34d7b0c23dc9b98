/*
 * Moves work off the platform thread and brings results back: runOnSubThread queues on one
 * background thread, and runOnUiThread delivers on the main looper.
 */
package com.hikvision.yunmou.hik_yunmou.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A worker thread for the plugin's calls, and the main (platform) thread for their replies.
 */
public class ThreadUtils {
    /**
     * One thread runs the tasks one at a time, in the order they were submitted; it is a daemon,
     * so it does not hold up JVM shutdown.
     */
    private static final ExecutorService SUB = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "hik-sub");
        t.setDaemon(true);
        return t;
    });

    public static void runOnSubThread(Runnable runnable) {
        SUB.execute(runnable);
    }

    /** Runs at once when already on the main thread. */
    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously, before this method returns; on any
        // other thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
