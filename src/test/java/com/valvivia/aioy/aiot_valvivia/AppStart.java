/*
 * Starts a session for the user given in -Duser, then builds an explicit Intent for the screen
 * given in -Dscreen, with extras typed from -Dextras. Robolectric launches that activity through
 * its full lifecycle, and the texts it shows are printed. AppRun provides the session, the idle
 * loop, the surfaces and the text dump. The steps must run in order: AppRun.start comes before the
 * Intent is built, surfaces are created only after the first idle, and printing comes last, after
 * the wait.
 */
package com.valvivia.aioy.aiot_valvivia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): opens the screen named by -Dscreen as the host would, with the
 * extras given as -Dextras=KEY=VALUE,... (an int, a long from 10 digits on, true/false, text, or
 * 'text for digits), against the backend replacement and the user of
 * -Duser=deptId:deptName:userName, and prints what it shows. Its
 * SurfaceViews get their surfaces, as on a device; RealPlayListActivity gets the video stand-in's
 * devices as VIDEO_DATA unless it is given.
 * Left out of the test run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void open() throws Exception {
        // split(":") has no limit, so a value containing ':' shifts the fields, and fewer than
        // three parts makes the next line throw ArrayIndexOutOfBoundsException.
        String[] user = System.getProperty("user", "101:一分场:zhangsan").split(":");
        AppRun.start(user[0], user[1], user[2]);
        Context context = RuntimeEnvironment.getApplication();
        String screen = System.getProperty("screen", "ui.OneActivity");
        Intent intent = new Intent();
        // A name starting with "com." is used as the full class name; any other name gets the
        // app's package prefixed, so "ui.OneActivity" becomes the package plus ".ui.OneActivity".
        intent.setClassName(context, screen.startsWith("com.") ? screen : context.getPackageName() + "." + screen);
        // An empty -Dextras splits into a single empty string, which the eq check below skips.
        for (String extra : System.getProperty("extras", "").split(",")) {
            int eq = extra.indexOf('=');
            // Pieces with no '=' or with an empty key are dropped; only the first '=' splits, so a
            // value may itself contain '='.
            if (eq <= 0) {
                continue;
            }
            String key = extra.substring(0, eq), value = extra.substring(eq + 1);
            // The order of these tests picks the type: a leading quote wins, so "'123" is put as
            // the text "123", not as an int.
            if (value.startsWith("'")) {
                intent.putExtra(key, value.substring(1));
            } else if (value.matches("-?\\d{1,9}")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else if (value.matches("-?\\d{10,18}")) {
                intent.putExtra(key, Long.parseLong(value));
            } else if (value.equals("true") || value.equals("false")) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        // VIDEO_DATA is filled in only when absent, so an explicit extra takes precedence.
        if (screen.endsWith("video.RealPlayListActivity") && !intent.hasExtra("VIDEO_DATA")) {
            intent.putExtra("VIDEO_DATA", AppRun.videoDevices());
        }
        // asSubclass throws ClassCastException if the named class is not an Activity; setup() runs
        // create, start and resume before the view is used.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        AppRun.idleUntil(() -> true, 0);
        // Surfaces are created after the first idle, so SurfaceViews added while setup work
        // settles are found in the decor view.
        AppRun.createSurfaces(activity.getWindow().getDecorView());
        // The condition is never true, so this is a fixed wait of -Dwait milliseconds (8000 by
        // default) for the screen's requests to answer.
        AppRun.idleUntil(() -> false, Long.getLong("wait", 8000));
        System.out.println("== " + intent.getComponent().getClassName() + " ==");
        System.out.println(AppRun.texts(activity));
    }
}
