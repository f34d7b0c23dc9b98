/*
 * Static helpers for the feed tests. Each one blocks on the main looper through AppRun.idleUntil
 * until the screen reaches the state asked for, and fails with the screen's texts or the latest
 * toast when time runs out. open builds an activity through create, start and resume, and then
 * waits for a text. next takes the intent the previous screen started, so a test moves between
 * screens with the extras the app itself put there.
 */
package com.quaranex.basemodule.pro.feed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivia.aioy.aiot_valvivia.AppRun;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the feed tests do on the screens: open, wait for a text, tap a row, read a toast. */
final class FeedRun {
    private FeedRun() {
    }

    static <A extends Activity> A open(Class<A> screen, Intent intent, String shows) throws Exception {
        // setClass points any intent at the screen given, including one that next took from a
        // started activity, whose extras stay as they were.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitFor(activity, shows);
        return activity;
    }

    /** Opens the screen the activity started last, waiting until it shows the text. */
    static <A extends Activity> A next(Activity from, Class<A> screen, String shows) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The failure message is the class that was actually started, not the one expected.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(screen.getName()));
        return open(screen, intent, shows);
    }

    /**
     * Waits up to 10 seconds, then fails with the full text dump of the screen.
     */
    static void waitFor(Activity activity, String text) throws InterruptedException {
        assertTrue(text + " not in:\n" + AppRun.texts(activity),
                AppRun.idleUntil(() -> AppRun.texts(activity).contains(text + "\n"), 10000));
    }

    static View row(Activity activity, int recyclerId, int position) throws InterruptedException {
        RecyclerView recycler = activity.findViewById(recyclerId);
        // A view holder exists only once the row is laid out. If it is still missing after 3
        // seconds, the next line throws a NullPointerException.
        AppRun.idleUntil(() -> recycler.findViewHolderForAdapterPosition(position) != null, 3000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the view, then waits until a toast shows the text. */
    static void toast(View view, String text) throws InterruptedException {
        // Reset first, so an older toast with the same text cannot satisfy the wait.
        ShadowToast.reset();
        view.performClick();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                AppRun.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    static AlertDialog dialog() throws InterruptedException {
        // A condition that is never true makes idleUntil run the whole 100 ms, giving the click's
        // dialog time to show. The result is null if no AlertDialog was shown.
        AppRun.idleUntil(() -> false, 100);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void submit(AlertDialog dialog) throws InterruptedException {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the looper another 100 ms, so work started by the positive button's listener
        // completes before the caller checks anything.
        AppRun.idleUntil(() -> false, 100);
    }
}
