/*
 * Runs RealPlayListActivity, a pager of live views, under Robolectric, and holds the static view,
 * toast and player helpers that BackPlayTest imports too. start builds the intent with AppRun's
 * device list, serial, verify code and title, and keeps the controller so a test can drive the
 * lifecycle later. open also creates the pager's surfaces. awaitPlaying then polls until the level
 * label and the progress bar show that a start has finished. Most checks read the toast a click
 * leaves. The hik.devices property can point device data at another file and is cleared after
 * every test.
 */
package com.valvivia.aioy.aiot_valvivia.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.valvivia.aioy.aiot_valvivia.AppRun;
import com.valvivia.aioy.aiot_valvivia.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Live view of the video platform stand-in's devices, and the checks its controls rest on. */
@RunWith(RobolectricTestRunner.class)
public class RealPlayListTest {
    /**
     * Serves as the context for intents and, through its shadow, for granting permissions and
     * reading the latest popup window.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void devicesFile() {
        // Clears the property after each test so a temporary devices file set by one test does not
        // carry over to the next.
        System.clearProperty("hik.devices");
    }

    /**
     * Set by every start(), so after a test opens a second screen it refers to that latest one.
     * The lifecycle test uses it to pause, stop and destroy.
     */
    private ActivityController<RealPlayListActivity> controller;

    /** Opens the screen on the device's page, before that page's surface is created. */
    private RealPlayListActivity start(String serial, String verifyCode) throws Exception {
        Intent intent = new Intent(app, RealPlayListActivity.class)
                .putExtra(RealPlayListActivity.VIDEO_DATA, AppRun.videoDevices())
                .putExtra(RealPlayListActivity.VIDEO_DEVICE_SERIAL, serial)
                .putExtra(RealPlayListActivity.VIDEO_VERIFY_CODE, verifyCode)
                .putExtra(RealPlayListActivity.VIDEO_TITLE, "猪舍");
        // setup() takes the activity through create, start, resume and visible before the helper
        // idles.
        controller = Robolectric.buildActivity(RealPlayListActivity.class, intent).setup();
        AppRun.idleUntil(() -> true, 0);
        return controller.get();
    }

    /** Opens the screen on the device's page and creates that page's surface, as the host does. */
    private RealPlayListActivity open(String serial, String verifyCode) throws Exception {
        RealPlayListActivity a = start(serial, verifyCode);
        AppRun.createSurfaces(a.findViewById(R.id.recy_video));
        return a;
    }

    /** The screen's player in the named field. */
    static CloudVideoPlayer player(Object screen, String field) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, so the
        // field must be declared there. A missing field throws NoSuchFieldException.
        Field f = screen.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (CloudVideoPlayer) f.get(screen);
    }

    /** A released player ignores every call, so a stop reports nothing. */
    static boolean released(CloudVideoPlayer player) {
        List<String> calls = new ArrayList<>();
        // The dynamic proxy records the name of every listener method called on it and returns
        // null, so any call at all shows up in the list.
        player.setOnBackPlayListener((CloudOpenSDKListener.OnBackPlayListener) Proxy.newProxyInstance(
                CloudOpenSDKListener.class.getClassLoader(), new Class<?>[]{CloudOpenSDKListener.OnBackPlayListener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        // A stop on a live player is expected to reach the listener. The idle lets posted
        // callbacks arrive before the list is read, and an empty list means the player ignored the
        // stop.
        player.stopPlayback();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return calls.isEmpty();
    }

    /** The view with this id in a screen or under a view. */
    static View find(Object root, int id) {
        // Any root that is neither an Activity nor a View fails with a ClassCastException.
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    static String text(Object root, int id) {
        // The view must be a TextView; getText() is turned into a plain String for comparison.
        return ((TextView) find(root, id)).getText().toString();
    }

    /** The device info has set the level label and the start has ended (no progress). */
    private static void awaitPlaying(RealPlayListActivity a, String level) throws Exception {
        // Both conditions must hold at the same poll within 5000 ms. A right label with the
        // progress bar still showing keeps waiting.
        assertTrue(AppRun.idleUntil(() -> level.equals(text(a, R.id.realplay_id_level_status))
                && a.findViewById(R.id.realplay_id_pb).getVisibility() == View.GONE, 5000));
    }

    static String click(Object root, int id) {
        find(root, id).performClick();
        // Idles the main looper so the click's posted work and toast have run. A click that shows
        // no toast returns the previous toast's text.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void touch(View v, int action) {
        // Sends one event at (1, 1) with the current uptime, then idles so the handler's effects
        // are visible.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void liveViewPlaysCapturesStopsSwipesAndGoesFullScreen() throws Exception {
        // the pages share the screen's verify code: here the first two devices share one
        String devices = new String(Files.readAllBytes(Paths.get("stubs/data/hik-devices.json")), StandardCharsets.UTF_8);
        // Copies the data file to a temporary file with "QWERTY" replaced by "ABCDEF". The second
        // device then accepts the same verify code as the first, and the property makes the app's
        // device data come from the copy.
        File file = File.createTempFile("hik-devices", ".json");
        Files.write(file.toPath(), devices.replace("QWERTY", "ABCDEF").getBytes(StandardCharsets.UTF_8));
        System.setProperty("hik.devices", file.getPath());
        RealPlayListActivity a = open("E10000001", "ABCDEF");
        // "高清" is the first device's level in the data; the start is complete when the label shows
        // it and the progress bar is gone.
        awaitPlaying(a, "高清");
        assertEquals("猪舍", a.getTitle().toString());
        assertEquals(View.GONE, a.findViewById(R.id.player_play_btn).getVisibility());
        // Sound starts off on this screen, while preview is already on, so starting preview again
        // is refused.
        assertEquals("关闭", text(a, R.id.realplay_id_sound_status));
        assertEquals("预览已开启，请勿重复操作", click(a, R.id.realplay_id_play_start_btn));
        assertEquals("声音开启成功", click(a, R.id.realplay_id_sound_start_btn));
        assertEquals("声音已开启，请勿重复操作", click(a, R.id.realplay_id_sound_start_btn));

        String saved = click(a, R.id.realplay_id_capture_btn);
        // The toast carries a fixed prefix and then an absolute path. Cutting the prefix's length
        // off leaves the path, and the file there must not be empty.
        assertTrue(saved, saved.startsWith("截屏已保存至：/"));
        assertTrue(new File(saved.substring("截屏已保存至：".length())).length() > 0);
        assertEquals("录制开启成功", click(a, R.id.realplay_id_record_start_btn));
        assertEquals("开启", text(a, R.id.realplay_id_record_status));
        assertEquals("录制关闭成功", click(a, R.id.realplay_id_record_stop_btn));
        // Exactly one non-empty recording must exist in the app's external Movies folder after the
        // start and stop.
        File[] records = a.getExternalFilesDir(Environment.DIRECTORY_MOVIES).listFiles();
        assertTrue(records.length == 1 && records[0].length() > 0);

        // The leading space is part of the toast text the test expects. A second stop is refused
        // once preview is off.
        assertEquals(" 停止预览", click(a, R.id.realplay_id_play_stop_btn));
        assertEquals(View.VISIBLE, a.findViewById(R.id.player_play_btn).getVisibility());
        assertEquals("预览已关闭，请勿重复操作", click(a, R.id.realplay_id_play_stop_btn));

        // swipe: the next page's surface is created, then the pager settles on it
        RecyclerView pager = a.findViewById(R.id.recy_video);
        // scrollToPosition(1) followed by an idle lays out page 1, so its view can be found and
        // given surfaces.
        pager.scrollToPosition(1);
        AppRun.idleUntil(() -> true, 0);
        View page = pager.getLayoutManager().findViewByPosition(1);
        AppRun.createSurfaces(page);
        // scrollToPosition does not pass through a drag and settle. The pager's private listener
        // list is therefore read by reflection and each listener is told the scroll is idle, as at
        // the end of a real swipe.
        Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        for (RecyclerView.OnScrollListener l : (List<RecyclerView.OnScrollListener>) listeners.get(pager)) {
            l.onScrollStateChanged(pager, RecyclerView.SCROLL_STATE_IDLE);
        }
        // Taken right after settling, before the second device's info arrives, so the check below
        // sees the player that this info replaces.
        CloudVideoPlayer settled = player(a, "mRealPlayer");
        awaitPlaying(a, "均衡");
        // the page's device info starts it again, in place of the player the settling started
        assertTrue(released(settled));
        // The title follows the page shown. Sound was turned on at the first page and never off,
        // and the test expects it still reported on.
        assertEquals("2号猪舍", a.getTitle().toString());
        assertEquals("开启", text(a, R.id.realplay_id_sound_status));

        page.findViewById(R.id.fullscreen_button).performClick();
        // The fullscreen button only requests landscape. The test then applies the landscape
        // qualifier and calls onConfigurationChanged itself before checking that the controls are
        // hidden.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        a.onConfigurationChanged(a.getResources().getConfiguration());
        assertEquals(View.GONE, a.findViewById(R.id.realplay_player_control_area).getVisibility());
        // In landscape, back returns to portrait rather than finishing the screen.
        a.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertFalse(a.isFinishing());
    }

    @Test
    public void controlsBeforeTheSurfaceAndDeviceInfoAfterLeavingDoNothing() throws Exception {
        // Without surfaces, play, sound and talk are tapped; sound reports failure and none of the
        // three may throw.
        RealPlayListActivity a = start("E10000001", "ABCDEF");
        click(a, R.id.realplay_id_play_start_btn);
        assertEquals("声音开启失败", click(a, R.id.realplay_id_sound_start_btn));
        click(a, R.id.realplay_id_talk_stop_btn);
        // the surface's device info request is still pending when the screen is left
        AppRun.createSurfaces(a.findViewById(R.id.recy_video));
        // The surfaces' device info request is sent just before the screen is destroyed. The idle
        // with a condition that never holds then waits the full 500 ms for its reply.
        controller.pause().stop().destroy();
        AppRun.idleUntil(() -> false, 500);
        // The level label stays empty, so a reply that arrives after destroy is not applied.
        assertEquals("", text(a, R.id.realplay_id_level_status));
    }

    @Test
    public void qualityRefusesALevelTheCameraLacksOrHasAndSetsAnother() throws Exception {
        RealPlayListActivity a = open("E10000001", "ABCDEF");
        awaitPlaying(a, "高清");
        // This device has no super-clear level, and asking for the level it already has is refused
        // too.
        assertEquals("该设备不支持切超清清晰度", click(a, R.id.realplay_id_level_superclear_btn));
        assertEquals("当前清晰度已是高清，请勿重复操作", click(a, R.id.realplay_id_level_hd_btn));
        a.findViewById(R.id.ll_definition).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.realplay_id_level_flunet_btn).performClick();
        // Choosing a level in the dialog closes it at once. The success toast may come later, so
        // it is polled for up to 3000 ms.
        assertFalse(dialog.isShowing());
        assertTrue(AppRun.idleUntil(() -> "设置清晰度(流畅)成功，请点击播放查看".equals(ShadowToast.getTextOfLatestToast()), 3000));
        awaitPlaying(a, "流畅");
        // back to the data file's level
        a.findViewById(R.id.realplay_id_level_hd_btn).performClick();
        // Setting "高清" again is awaited on the label alone, for up to 3000 ms.
        assertTrue(AppRun.idleUntil(() -> "高清".equals(text(a, R.id.realplay_id_level_status)), 3000));
    }

    @Test
    public void ptzAndTalkFollowTheDeviceAndThePermission() throws Exception {
        RealPlayListActivity a = open("E10000001", "ABCDEF");
        awaitPlaying(a, "高清");
        // Without RECORD_AUDIO, talk is refused with a toast. After the grant, each tap on ll_call
        // turns talk on and then off on this device.
        assertEquals("对讲开启失败，未开启相关权限", click(a, R.id.ll_call));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(a, R.id.ll_call);
        assertEquals("开启", text(a, R.id.realplay_id_talk_status));
        click(a, R.id.ll_call);
        assertEquals("关闭", text(a, R.id.realplay_id_talk_status));

        click(a, R.id.realplay_id_ptz_btn);
        PopupWindow ptz = shadowOf(app).getLatestPopupWindow();
        assertTrue(ptz.isShowing());
        View pad = ptz.getContentView().findViewById(R.id.ptz_control_ly);
        // Pressing the up button switches the pad's background to the up-selected image, and
        // releasing it restores the plain pad image.
        touch(ptz.getContentView().findViewById(R.id.ptz_top_btn), MotionEvent.ACTION_DOWN);
        assertEquals(R.mipmap.ptz_up_sel, shadowOf(pad.getBackground()).getCreatedFromResId());
        touch(ptz.getContentView().findViewById(R.id.ptz_top_btn), MotionEvent.ACTION_UP);
        assertEquals(R.mipmap.ptz_bg, shadowOf(pad.getBackground()).getCreatedFromResId());
        click(ptz.getContentView(), R.id.ptz_close_btn);
        assertFalse(ptz.isShowing());

        // half duplex, no PTZ: press to talk
        a = open("E10000002", "QWERTY");
        // A second screen is opened in the same test for the device without PTZ. Its talk popup
        // talks only while half_talk_btn is held down.
        awaitPlaying(a, "均衡");
        assertEquals("该设备不支持云台操作", click(a, R.id.realplay_id_ptz_btn));
        click(a, R.id.realplay_id_talk_start_btn);
        View talk = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.half_talk_btn);
        touch(talk, MotionEvent.ACTION_DOWN);
        assertEquals("开启", text(a, R.id.realplay_id_talk_status));
        touch(talk, MotionEvent.ACTION_UP);
        assertEquals("关闭", text(a, R.id.realplay_id_talk_status));

        // no talk at all (the device is offline, so nothing plays either)
        RealPlayListActivity none = open("E10000003", "ZXCVBN");
        // This device is offline, so the progress bar may never clear; only the level label from
        // its device info is awaited.
        assertTrue(AppRun.idleUntil(() -> "流畅".equals(text(none, R.id.realplay_id_level_status)), 3000));
        assertEquals("该设备不支持对讲功能", click(none, R.id.realplay_id_talk_start_btn));
    }
}
