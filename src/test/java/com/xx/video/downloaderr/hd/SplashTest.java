/*
 * Checks Splash_Activity online and offline, and Activity_Start's button. AsyncTasks are held on a
 * paused executor, so the splash's delayed start runs only when runSplashTimer drains it.
 * assertStarted is shared with the other test classes and consumes the next started intent. The
 * offline test removes the active network, then taps the dialog's retry button once without a
 * network and once with one.
 */
package com.xx.video.downloaderr.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The splash, online and offline, and the start screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Each test instance gets its own executor, installed before any activity is built.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void holdBackgroundTasks() {
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Lets the splash's 2 s pass. */
    private void runSplashTimer() {
        // Runs the held timer task without real waiting, then idles the main looper so its
        // completion starts the next screen.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertStarted(Activity from, Class<?> expected) {
        // Consumes the earliest unread started intent, so two calls check two starts in order; if
        // nothing was started this throws NullPointerException rather than failing an assert.
        assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlineSplashOpensStartScreenAfterItsTime() {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        // Nothing is started before the held timer runs.
        assertNull(shadowOf(splash).getNextStartedActivity());
        runSplashTimer();
        assertStarted(splash, Activity_Start.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineDialogRetriesUntilANetworkIsThere() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the test can put the network back for the second retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Check Your Connection And Try Again",
                ((TextView) dialog.findViewById(R.id.text_of_main)).getText().toString());
        // Back cannot dismiss the dialog, so retry is the only way on.
        assertFalse(shadowOf(dialog).isCancelable());

        // Retrying while still offline keeps the dialog up and starts nothing, even after
        // background work runs.
        dialog.findViewById(R.id.ok_rettry).performClick();
        runSplashTimer();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // With the network restored, retry closes the dialog at once, but the start screen follows
        // only after the splash timer.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        dialog.findViewById(R.id.ok_rettry).performClick();
        assertFalse(dialog.isShowing());
        runSplashTimer();
        assertStarted(splash, Activity_Start.class);
    }

    @Test
    public void startButtonOpensBrowser() {
        Activity_Start start = Robolectric.buildActivity(Activity_Start.class).setup().get();
        start.findViewById(R.id.start_browser).performClick();
        assertStarted(start, Activity_Main.class);
    }
}
