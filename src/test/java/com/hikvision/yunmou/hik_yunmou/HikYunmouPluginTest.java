package com.hikvision.yunmou.hik_yunmou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collections;

import io.flutter.plugin.platform.PlatformView;

/** J18: the plugin as the engine joins it, against the devices of stubs/data/hik-devices.json. */
@RunWith(RobolectricTestRunner.class)
public class HikYunmouPluginTest {
    private static final String CHANNEL = PluginExample.CHANNEL;
    private static final Object OK = Collections.singletonMap("ret", true);

    @Test
    public void playsCapturesAndAnswersThroughTheChannel() throws Exception {
        Engine engine = new Engine(new HikYunmouPlugin());
        PlatformView view = engine.createView("plugin:hik_player", 1);
        assertEquals(OK, engine.call(CHANNEL, "initSDK", "authToken", "t"));
        assertEquals(OK, engine.call(CHANNEL, "initPlayer", "deviceSerial", "E10000001", "channelNo", 1, "verifyCode", "ABCDEF"));
        assertTrue(engine.await("onPlaySuccess"));
        File pic = File.createTempFile("capture", ".jpg");
        assertEquals(OK, engine.call(CHANNEL, "capturePicture", "picPath", pic.getPath()));
        byte[] jpeg = Files.readAllBytes(pic.toPath());
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | (jpeg[1] & 0xFF));
        assertEquals("not implemented", engine.call(CHANNEL, "zoom"));
        view.dispose();
    }

    @Test
    public void aFailingDeviceReportsAnErrorAndStops() throws Exception {
        Engine engine = new Engine(new HikYunmouPlugin());
        engine.createView("plugin:hik_player", 2);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            engine.call(CHANNEL, "initPlayer", "deviceSerial", "E10000003", "channelNo", 1, "verifyCode", "ZXCVBN");
            assertTrue(engine.await("onPlayError"));
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("onStopRealPlaySuccess"));
    }
}
