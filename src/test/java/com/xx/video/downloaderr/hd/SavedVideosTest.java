/*
 * Checks Saved_Video_Activity's listing of its static APP_DIRECTORY. Files in the folder fill a
 * two-column grid of names, and a missing folder is created. A folder that cannot be made gives an
 * empty grid plus a toast. All tests share that static folder, so the test that repoints it
 * restores it in finally.
 */
package com.xx.video.downloaderr.hd;

import static com.xx.video.downloaderr.hd.SplashTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The saved videos grid. */
@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {

    private static RecyclerView openGrid() {
        return Robolectric.buildActivity(Saved_Video_Activity.class).setup().get().findViewById(R.id.recyclerView);
    }

    @Test
    public void eachSavedFileShowsInATwoColumnGrid() throws Exception {
        File folder = Saved_Video_Activity.APP_DIRECTORY;
        folder.mkdirs();
        new File(folder, "first.mp4").createNewFile();
        new File(folder, "second.mp3").createNewFile();
        RecyclerView grid = openGrid();
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // getChildCount counts laid-out cells, so with two files both must be on screen.
        assertEquals(2, grid.getChildCount());
        // Compared as sets because the order of a directory listing is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("first.mp4", "second.mp3")), new HashSet<>(Arrays.asList(
                ((TextView) grid.getChildAt(0)).getText().toString(), ((TextView) grid.getChildAt(1)).getText().toString())));
    }

    @Test
    public void missingFolderIsMadeOrReported() throws Exception {
        File folder = Saved_Video_Activity.APP_DIRECTORY;
        File[] saved = folder.listFiles();
        // listFiles gives null when the folder is absent, hence the guard; files go first because
        // delete fails on a non-empty directory.
        for (int i = 0; saved != null && i < saved.length; i++) {
            saved[i].delete();
        }
        folder.delete();
        // Opening the grid must recreate the deleted folder and list no items.
        assertEquals(0, openGrid().getAdapter().getItemCount());
        assertTrue(folder.isDirectory());

        // A regular file as parent makes the folder impossible to create, which drives the failure
        // path.
        File blocker = File.createTempFile("blocker", null);
        Saved_Video_Activity.APP_DIRECTORY = new File(blocker, "videos");
        try {
            assertEquals(0, openGrid().getAdapter().getItemCount());
            assertEquals("Folder is not created,,Please try again!!!", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores the shared static so later tests use the real folder.
            Saved_Video_Activity.APP_DIRECTORY = folder;
        }
    }

    @Test
    public void backArrowOpensBrowser() {
        Saved_Video_Activity saved = Robolectric.buildActivity(Saved_Video_Activity.class).setup().get();
        saved.findViewById(R.id.lefti).performClick();
        assertStarted(saved, Activity_Main.class);
    }
}
