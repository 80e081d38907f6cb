/*
 * Walks the app screen by screen in a single Robolectric test. Each loop pass builds the activity
 * named by the previous intent, drains held AsyncTask work and the main looper, prints the visible
 * texts, and then takes whatever that screen started. The loop ends when a screen starts nothing
 * on its own.
 */
package com.xx.video.downloaderr.hd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start (README): does the host's part under Robolectric. It starts the launcher activity
 * that the manifest names, with a network present, lets background work such as the splash's
 * time run, follows each activity started and prints each screen reached with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class App_Start {

    @Test
    public void start() throws Exception {
        PausedExecutorService background = new PausedExecutorService();
        // Installed before any activity is built, so every AsyncTask started in onCreate lands
        // here and runs only at runAll.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Null if the manifest names no launcher activity, and then the loop never runs.
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        while (next != null) {
            // The intent is passed on so the activity sees it as its own; setup drives create,
            // start, resume and visibility.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // Background bodies run first, then idling the looper delivers their results and
            // posted callbacks, which is where a timed screen starts its successor.
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            StringBuilder texts = new StringBuilder();
            collectTexts(screen.getWindow().getDecorView(), texts);
            System.out.println("Screen: " + screen.getClass().getSimpleName() + texts);
            // getNextStartedActivity consumes the earliest unread intent, so if a screen starts
            // two activities only the first is followed.
            next = shadowOf(screen).getNextStartedActivity();
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped so blank fields add no separator; each other text is appended as
        // " | text".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
