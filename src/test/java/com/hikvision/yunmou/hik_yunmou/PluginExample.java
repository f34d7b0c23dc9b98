/*
 * Drives the plugin the way a Flutter host and its Dart side would, under Robolectric. One Engine
 * holds the plugin and one platform view, and every call goes over the single CHANNEL name. The
 * order matters: initSDK, then initPlayer, then a wait for onPlaySuccess before the live-view
 * calls (sound, capture, PTZ). Then come the playback calls, which share one time window. The run
 * ends with initPlayer on the offline serial, waits for onPlayError, and disposes the view last.
 */
package com.hikvision.yunmou.hik_yunmou;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.hikvision.cloud.sdk.core.ptz.PTZAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.platform.PlatformView;

/**
 * The plugin's example (see README), not a test: the engine attaches the plugin, makes a
 * "plugin:hik_player" view and sends it every call that Dart may send, with the arguments as the
 * channel carries them, printing each reply and each call back to Dart. The devices are those of
 * stubs/data/hik-devices.json: E10000001 online, E10000003 offline.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {
    /**
     * Every engine.call below is addressed by this name, so it has to equal the channel name the
     * plugin answers on.
     */
    static final String CHANNEL = "plugin_hik_yunmou_hik_player";

    @Test
    public void run() throws Exception {
        Engine engine = new Engine(new HikYunmouPlugin());
        PlatformView view = engine.createView("plugin:hik_player", 1);
        String serial = "E10000001", code = "ABCDEF";
        engine.call(CHANNEL, "initSDK", "authToken", "example-token");
        engine.call(CHANNEL, "initPlayer", "deviceSerial", serial, "channelNo", 1, "verifyCode", code);
        // Blocks until the plugin calls onPlaySuccess back on the channel, so the sound, capture
        // and PTZ calls after it reach a player that has reported a start.
        engine.await("onPlaySuccess");
        engine.call(CHANNEL, "openSound");
        engine.call(CHANNEL, "closeSound");
        File pic = new File(System.getProperty("java.io.tmpdir"), "hik-capture.jpg");
        // The earlier file is deleted first so that the size and decode printed below come from
        // this capture only. If nothing is written, length() gives 0 and decodeFile returns null,
        // which prints as "no picture".
        pic.delete();
        engine.call(CHANNEL, "capturePicture", "picPath", pic.getPath());
        Bitmap shot = BitmapFactory.decodeFile(pic.getPath());
        System.out.println(pic + ": " + pic.length() + " bytes, " + (shot == null ? "no picture" : shot.getWidth() + "x" + shot.getHeight()));
        // Sends one controlPTZ per PTZAction constant, each with the same LEFT command and speed
        // 2, so adding a constant to the enum adds a call here.
        for (PTZAction action : PTZAction.values()) {
            engine.call(CHANNEL, "controlPTZ", "deviceSerial", serial, "channelNo", 1,
                    "command", "LEFT", "action", action.name(), "speed", 2);
        }
        engine.call(CHANNEL, "stopRealPlay");
        // 昨天 08:00-09:00, in the device's and the cloud's recordings
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -1);
        // Only the hour is set, so minutes, seconds and milliseconds stay those of the current
        // time, and stop lands exactly one hour after start.
        start.set(Calendar.HOUR_OF_DAY, 8);
        // The clone keeps stop independent; adding the hour to start itself would move both ends.
        Calendar stop = (Calendar) start.clone();
        stop.add(Calendar.HOUR_OF_DAY, 1);
        // The window travels as epoch milliseconds under startTime and stopTime, and the same map
        // goes to both device and cloud playback.
        Map<String, Object> file = new HashMap<>();
        file.put("startTime", start.getTimeInMillis());
        file.put("stopTime", stop.getTimeInMillis());
        engine.call(CHANNEL, "startPlaybackFromDevice", "deviceFile", file, "deviceSerial", serial, "channelNo", 1, "verifyCode", code);
        // Rates are sent as names, not numbers, one for device playback and one for cloud
        // playback.
        engine.call(CHANNEL, "setPlaybackRate", "rate", "EZ_PLAYBACK_RATE_2");
        engine.call(CHANNEL, "startPlaybackFromCloud", "deviceFile", file, "deviceSerial", serial, "channelNo", 1, "verifyCode", code);
        engine.call(CHANNEL, "setCloudPlaybackRate", "rate", "EZ_PLAYBACK_RATE_4");
        engine.call(CHANNEL, "stopPlay");
        engine.call(CHANNEL, "videoRelease");
        engine.call(CHANNEL, "startRecord");
        // 离线设备
        engine.call(CHANNEL, "initPlayer", "deviceSerial", "E10000003", "channelNo", 1, "verifyCode", "ZXCVBN");
        engine.await("onPlayError");
        // Disposed only after the last callback, so the view is still in place for every call
        // above.
        view.dispose();
    }
}
