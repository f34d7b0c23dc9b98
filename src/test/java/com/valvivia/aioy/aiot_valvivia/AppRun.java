package com.valvivia.aioy.aiot_valvivia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import com.valvivia.aioy.aiot_valvivia.util.UserSharedprefenceUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What a run does around the app, as the host and a finished login would: the backend
 * replacement, the logged-in user, the main looper, and reading what a screen shows.
 */
public final class AppRun {
    private AppRun() {
    }

    /** Starts the backend replacement (fresh seed data) and writes the logged-in user. */
    public static Backend start(String deptId, String deptName, String userName) throws Exception {
        Backend backend = Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("User_Perference", Context.MODE_PRIVATE).edit()
                .putString("token", "token-" + userName).putString("deptId", deptId)
                .putString("deptName", deptName).putString("userName", userName)
                .putBoolean("isLogin", true).commit();
        // The preferences are read once per process: forget an earlier run's user.
        Field instance = UserSharedprefenceUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Nor the FileProvider's paths, which point into an earlier run's data folder.
        Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        return backend;
    }

    /**
     * Runs the main looper until the condition holds (work on other threads included); the
     * looper's clock moves on with the time waited, so delayed posts and animations run too.
     */
    public static boolean idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** The visible texts of a screen, in layout order, one per line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
