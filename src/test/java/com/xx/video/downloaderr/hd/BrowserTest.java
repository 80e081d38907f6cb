/*
 * Exercises Activity_Main under Robolectric. Each test builds a fresh activity with AsyncTasks
 * held on a paused executor and grabs the web view, its client and the address box. It then drives
 * the screen and checks loads, dialogs, toasts, download requests and started activities.
 * Background work only runs when a test calls runBackground, so state can be asserted before and
 * after it. Two tests start local HTTP servers, one bound to port 80, which must therefore be
 * free.
 */
package com.xx.video.downloaderr.hd;

import static com.xx.video.downloaderr.hd.SplashTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The browser screen. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * One executor per test instance, so tasks held by one test never leak into another.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private Activity_Main main;
    private WebView web;
    private WebViewClient client;
    private EditText box;

    @Before
    public void openBrowser() {
        // Must precede buildActivity, or tasks started during onCreate would go to the default
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        web = main.findViewById(R.id.my_web);
        // Taken from the shadow so tests can call the client's callbacks directly, as the web view
        // would during a load.
        client = shadowOf(web).getWebViewClient();
        box = main.findViewById(R.id.my_edit_box);
    }

    /**
     * Order matters: task bodies run first, then the main looper delivers their results to the UI
     * thread.
     */
    private void runBackground() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startUpPlacesBannerAsksStorageAndSurvivesConfigFailure() {
        // The banner's container must hold the ad view as its first child; with the stub it stays
        // empty but present.
        assertTrue(((LinearLayout) main.findViewById(R.id.botoom_ads)).getChildAt(0) instanceof AdView);
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // No server answers the config request here, so once the task ends packagename is still
        // null and the activity has survived the failed fetch.
        runBackground();
        assertNull(main.packagename);
    }

    @Test
    public void configWhoseSixthFieldIsOneIsParsed() throws Exception {
        // The test hosts file (see pom.xml) points the config server's name at this machine.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        // With the sixth field "1", packagename takes field one ("com.other.app") and adslink
        // field five ("adslink"), while serverData stays null.
        server.createContext("/api/config05-02.php", exchange -> {
            byte[] body = "com.other.app,link,message,key,adslink,1".getBytes();
            // The length is sent up front, so exactly body.length bytes must follow.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // finally stops the server so port 80 is free for later tests even when an assert fails.
        try {
            runBackground();
            assertEquals("com.other.app", main.packagename);
            assertEquals("adslink", main.adslink);
            assertNull(main.serverData);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void addressLoadsWithSchemeAndOtherTextIsSearched() {
        box.setText("example.com");
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://example.com", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, main.findViewById(R.id.download_techniq).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.my_howto).getVisibility());

        // Other text goes to a search URL with the space encoded, so "funny cats" becomes
        // q=funny%20cats.
        box.setText("funny cats");
        main.findViewById(R.id.searching).performClick();
        assertEquals("http://www.google.com.my/search?q=funny%20cats", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Feeds one resource URL to the client, runs the background check it starts, and returns the
     * latest alert dialog shown in this test, or null if none has appeared yet.
     */
    private AlertDialog offer(String url) {
        client.onLoadResource(web, url);
        runBackground();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void mediaResourcesWithASizeOfferADownload() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into site.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Paths containing "empty" get a length of -1, which HttpServer sends as no body;
            // others get 3 bytes.
            byte[] body = exchange.getRequestURI().getPath().contains("empty") ? new byte[0] : new byte[] {1, 2, 3};
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String site = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            // A media URL whose size is zero offers no download, so no dialog appears.
            assertNull(offer(site + "empty.mp4"));

            DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
            // Both dialogs are taken before any is answered; the query string stays in the request
            // URI but not in the saved name.
            AlertDialog clip = offer(site + "clip.mp4?from=page");
            AlertDialog song = offer(site + "song.mp3?from=page");
            assertEquals("Do you wants to download this video?", shadowOf(song).getMessage().toString());
            // Accepting without the storage permission queues no download and shows no toast.
            song.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            runBackground();
            assertEquals(0, shadowOf(downloads).getRequestCount());
            assertNull(ShadowToast.getTextOfLatestToast());

            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // A new song dialog is taken after the grant because the earlier one was already
            // answered.
            AlertDialog[] dialogs = {clip, offer(site + "song.mp3?from=page")};
            String[] names = {"clip.mp4", "song.mp3"};
            // id is also the index into the download manager's requests, so clip must be clicked
            // before song to become request 0.
            for (int id = 0; id < names.length; id++) {
                dialogs[id].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // The toast must already show after only idling the looper, while the request is
                // read after background work has also run.
                assertEquals("Downloading: " + names[id], ShadowToast.getTextOfLatestToast());
                runBackground();
                DownloadManager.Request request = shadowOf(downloads).getRequest(id);
                assertEquals(site + names[id] + "?from=page", shadowOf(request).getUri().toString());
                // Each file goes to the "SX Video Downloader HD" folder on external storage under
                // its name without the query, so clip.mp4?from=page saves as clip.mp4.
                assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                        + "/SX Video Downloader HD/", names[id])), shadowOf(request).getDestination());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void youtubeIsRefusedAndOtherPagesShowTheirAddress() {
        // A YouTube resource is refused at once with a toast, with no background work.
        client.onLoadResource(web, "https://www.youtube.com/watch?v=abc");
        assertEquals("Can't download Video from Youtube!", ShadowToast.getTextOfLatestToast());

        // Starting a YouTube page makes the web view load main.url_notice instead.
        client.onPageStarted(web, "https://m.youtube.com/", null);
        assertEquals(main.url_notice, shadowOf(web).getLastLoadedUrl());

        // loadUrl comes first so the web view's own state matches the page the client then
        // reports.
        web.loadUrl("http://example.com/page");
        client.onPageStarted(web, "http://example.com/page", null);
        assertEquals("http://example.com/page", box.getText().toString());
    }

    @Test
    public void toolbarMenuRatesAppAndOpensSavedVideos() {
        // The rate item must be present in the toolbar's own menu.
        assertNotNull(((Toolbar) main.findViewById(R.id.mytool)).getMenu().findItem(R.id.rate_app));

        // clickMenuItem goes through the activity's options item handling.
        shadowOf(main).clickMenuItem(R.id.rate_app);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.xx.video.downloaderr.hd",
                rate.getDataString());

        shadowOf(main).clickMenuItem(R.id.folder_download);
        assertStarted(main, Saved_Video_Activity.class);
    }

    @Test
    public void backOpensStartScreenAndFinishes() {
        // Back must start Activity_Start and finish this activity, not just pop the stack.
        main.onBackPressed();
        assertStarted(main, Activity_Start.class);
        assertTrue(main.isFinishing());
    }
}
