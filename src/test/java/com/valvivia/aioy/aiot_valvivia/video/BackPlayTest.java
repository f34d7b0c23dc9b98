/*
 * Runs VideoPlayerActivity under Robolectric to check playback of one device's recordings, using
 * the view, toast and player helpers that RealPlayListTest exposes as static methods. The intent
 * carries the device serial, verify code, channel, the day's start date from DateUtil and the
 * title. AppRun creates the player area's surfaces after setup, and every later check waits for
 * the playing state that follows. The single test then goes through the controls in order: control
 * bar, speed dialog, sound, stop and restart. It ends on the time ruler, where an hour with no
 * recording stops playback and a time inside the first file brings it back on a new player.
 */
package com.valvivia.aioy.aiot_valvivia.video;

import static com.valvivia.aioy.aiot_valvivia.video.RealPlayListTest.click;
import static com.valvivia.aioy.aiot_valvivia.video.RealPlayListTest.find;
import static com.valvivia.aioy.aiot_valvivia.video.RealPlayListTest.player;
import static com.valvivia.aioy.aiot_valvivia.video.RealPlayListTest.released;
import static com.valvivia.aioy.aiot_valvivia.video.RealPlayListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.valvivia.aioy.aiot_valvivia.AppRun;
import com.valvivia.aioy.aiot_valvivia.R;
import com.valvivia.aioy.aiot_valvivia.util.DateUtil;
import com.valvivia.aioy.aiot_valvivia.util.TimeRulerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

/** Playback of a device's recordings on the video platform stand-in, and the ruler's lookup. */
@RunWith(RobolectricTestRunner.class)
public class BackPlayTest {

    /**
     * Keeps today's year, month and day and sets the given hour and minute with seconds and
     * milliseconds at zero. For example, today(7, 0) gives 07:00:00.000 of the current day, and
     * the ruler loop then moves it to 07:00:10.
     */
    private static Calendar today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), hour, minute, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Shows nothing, playing (large button and progress gone) or stopped. */
    private static boolean playing(VideoPlayerActivity a) {
        // A stopped screen shows player_play_btn and a starting one shows backplay_id_pb. So this
        // is true only once both are gone, which is what every wait below polls for.
        return find(a, R.id.player_play_btn).getVisibility() == View.GONE && find(a, R.id.backplay_id_pb).getVisibility() == View.GONE;
    }

    @Test
    public void playbackPlaysTheFileAtTheTimeAndWhatTheRulerPicks() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra(VideoPlayerActivity.VIDEO_DEVICE_SERIAL, "E10000001")
                .putExtra(VideoPlayerActivity.VIDEO_VERIFY_CODE, "ABCDEF")
                .putExtra(VideoPlayerActivity.VIDEO_CHANNEL, "1")
                .putExtra(VideoPlayerActivity.VIDEO_DATE, DateUtil.getTodayFirstSDate())
                .putExtra(VideoPlayerActivity.VIDEO_TITLE, "1号猪舍");
        VideoPlayerActivity a = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        AppRun.idleUntil(() -> true, 0);
        // Playback is awaited only after the player area's surfaces exist, and the wait may take
        // up to 5000 ms before the assertion fails.
        AppRun.createSurfaces(find(a, R.id.backplay_player_area));
        assertTrue(AppRun.idleUntil(() -> playing(a), 5000));
        assertEquals("1号猪舍", text(a, R.id.tv_title));
        // Reads, through the Robolectric shadow, the drawable resource the play/stop button was
        // given; a playing screen shows the stop selector.
        assertEquals(R.drawable.player_stop_selector, shadowOf(find(a, R.id.play_stop_btn).getBackground()).getCreatedFromResId());

        // Each tap on the surface flips the control bar: the first tap shows it and the second
        // hides it again.
        View bar = find(a, R.id.play_control_bar);
        find(a, R.id.backplay_id_surface_v).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        find(a, R.id.backplay_id_surface_v).performClick();
        assertEquals(View.GONE, bar.getVisibility());

        find(a, R.id.tv_beishu).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Checks the third entry (index 2) of the speed list before confirming; the test expects
        // that entry to set the label to "4倍".
        picker.getListView().setItemChecked(2, true);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the dialog's result reaches the label before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("4倍", text(a, R.id.tv_beishu));
        // Sound starts on here, so the first tap turns it off. click() returns the text of the
        // latest toast.
        assertEquals("声音关闭成功", click(a, R.id.play_sound_btn));

        // The first tap stops playback and shows the large play button; the second starts it
        // again, which may take up to 3000 ms.
        click(a, R.id.play_stop_btn);
        assertEquals(View.VISIBLE, find(a, R.id.player_play_btn).getVisibility());
        click(a, R.id.play_stop_btn);
        assertTrue(AppRun.idleUntil(() -> playing(a), 3000));

        // the ruler: 07:00 has no recording, 00:00:10 lies in the first file
        CloudVideoPlayer before = player(a, "mBackPlayer");
        // Sets 07:00:10 first and then 00:00:10, so the final wait is for playback at the start of
        // the first file.
        TimeRulerView ruler = (TimeRulerView) find(a, R.id.timeRulerView);
        for (Calendar time : Arrays.asList(today(7, 0), today(0, 0))) {
            time.set(Calendar.SECOND, 10);
            ruler.setTime(time);
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                // A down and then an up, both at (5, 5) with the current uptime, are dispatched as
                // one complete touch on the ruler.
                ruler.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0));
            }
            // Idles the main looper so the touch's handling and any toast have run before the
            // checks.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Only the 07:00 pass is checked inside the loop; the 00:00 pass is checked after it
            // by waiting for playback.
            if (time.get(Calendar.HOUR_OF_DAY) == 7) {
                assertEquals(a.getString(R.string.no_back_file), ShadowToast.getTextOfLatestToast());
                assertEquals(View.VISIBLE, find(a, R.id.player_play_btn).getVisibility());
            }
        }
        assertTrue(AppRun.idleUntil(() -> playing(a), 3000));
        // The player taken before the ruler touches must now ignore calls. released() swaps in its
        // own listener, so it comes last.
        assertTrue(released(before));
    }
}
