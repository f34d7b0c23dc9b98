/*
 * Drives HikYunmouPlugin through Engine as Dart would: it creates the platform view, calls methods
 * on the channel and waits for replies and events on the main thread. System.out is redirected to
 * a buffer around each test. Counting onStopRealPlaySuccess in that printed text shows how many
 * players were stopped. Each test builds its own Engine and plugin.
 */
package com.hikvision.yunmou.hik_yunmou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvivia.aioy.aiot_valvivia.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.platform.PlatformView;

/** The plugin as the engine joins it, against the devices of stubs/data/hik-devices.json. */
@RunWith(RobolectricTestRunner.class)
public class HikYunmouPluginTest {
    private static final String CHANNEL = PluginExample.CHANNEL;
    /**
     * The reply the tests expect from a method that succeeded.
     */
    private static final Object OK = Collections.singletonMap("ret", true);
    /** What the view prints (its player's stops among it). */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * The original System.out, put back after each test.
     */
    private PrintStream out;

    @Before
    public void print() {
        out = System.out;
        // With autoflush on, every println reaches the buffer at once, so stops() sees it while
        // polling.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void restore() {
        System.setOut(out);
    }

    private boolean stops(int count) throws InterruptedException {
        // Text with count markers and more text after the last one splits into count + 1 pieces;
        // "a X b X c" gives three pieces for two stops.
        return AppRun.idleUntil(() -> printed.toString().split("onStopRealPlaySuccess").length == count + 1, 3000);
    }

    @Test
    public void playsCapturesAndAnswersThroughTheChannel() throws Exception {
        Engine engine = new Engine(new HikYunmouPlugin());
        PlatformView view = engine.createView("plugin:hik_player", 1);
        assertEquals(OK, engine.call(CHANNEL, "initSDK", "authToken", "t"));
        assertEquals(OK, engine.call(CHANNEL, "initPlayer", "deviceSerial", "E10000001", "channelNo", 1, "verifyCode", "ABCDEF"));
        // initPlayer replies at once, and playing is confirmed later by an event to Dart.
        assertTrue(engine.await("onPlaySuccess"));
        // A temporary file gives the plugin a writable path.
        File pic = File.createTempFile("capture", ".jpg");
        assertEquals(OK, engine.call(CHANNEL, "capturePicture", "picPath", pic.getPath()));
        byte[] jpeg = Files.readAllBytes(pic.toPath());
        // A JPEG file starts with the bytes 0xFF 0xD8, so this checks that a picture was written
        // and not just any file.
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | (jpeg[1] & 0xFF));
        // A method the plugin does not handle answers notImplemented, which Engine returns as this
        // string.
        assertEquals("not implemented", engine.call(CHANNEL, "zoom"));
        // Arguments as Dart's codec carries them: names, and a record file as a map of its times.
        assertEquals(OK, engine.call(CHANNEL, "controlPTZ", "deviceSerial", "E10000001", "channelNo", 1,
                "command", "UP", "action", "START", "speed", 2));
        assertEquals(OK, engine.call(CHANNEL, "startPlaybackFromCloud", "deviceFile", yesterday(), "deviceSerial", "E10000001",
                "channelNo", 1, "verifyCode", "ABCDEF"));
        // The rate travels as its name, a String.
        assertEquals(OK, engine.call(CHANNEL, "setCloudPlaybackRate", "rate", "EZ_PLAYBACK_RATE_2"));
        view.dispose();
    }

    /** Yesterday 08:00-09:00, which the device's and the cloud's recordings hold, as the channel carries it. */
    private static Map<String, Object> yesterday() {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -1);
        start.set(Calendar.HOUR_OF_DAY, 8);
        Map<String, Object> file = new HashMap<>();
        file.put("startTime", start.getTimeInMillis());
        // 3600_000 ms is one hour; both times are epoch milliseconds as Long values, which the
        // codec can carry.
        file.put("stopTime", start.getTimeInMillis() + 3600_000);
        return file;
    }

    @Test
    public void aNewPlayerStopsTheOneBefore() throws Exception {
        Engine engine = new Engine(new HikYunmouPlugin());
        engine.createView("plugin:hik_player", 3);
        // A second preview, then a playback: each stops the player before it.
        for (int i = 0; i < 2; i++) {
            engine.call(CHANNEL, "initPlayer", "deviceSerial", "E10000001", "channelNo", 1, "verifyCode", "ABCDEF");
            assertTrue(engine.await("onPlaySuccess"));
        }
        // The first preview had nothing before it, so two previews give one stop.
        assertTrue(stops(1));
        engine.call(CHANNEL, "startPlaybackFromDevice", "deviceFile", yesterday(), "deviceSerial", "E10000001",
                "channelNo", 1, "verifyCode", "ABCDEF");
        // The playback stops the second preview, which makes two stops.
        assertTrue(stops(2));
    }

    @Test
    public void aFailingDeviceReportsAnErrorAndStops() throws Exception {
        Engine engine = new Engine(new HikYunmouPlugin());
        engine.createView("plugin:hik_player", 2);
        engine.call(CHANNEL, "initPlayer", "deviceSerial", "E10000003", "channelNo", 1, "verifyCode", "ZXCVBN");
        // With the given test data, E10000003 fails to play and reports onPlayError.
        assertTrue(engine.await("onPlayError"));
        // The failed player is still stopped once.
        assertTrue(stops(1));
    }
}
