/*
 * Runs the browser screen: a WebView loads what the user types, and each resource it fetches is
 * checked by file extension for audio or video. A matching URL goes to GetFileSize, which probes
 * its length off the main thread. A positive length, or a probe error, opens showDialogDownload.
 * Its yes button passes the URL and a file name to DownloadFile, which queues a system
 * DownloadManager request saving under SAVEFOLDER. Pages and resources on youtube.com are turned
 * away to url_notice or a toast. onCreate also sets up banner and interstitial ads, asks for
 * storage permission and fetches a comma-separated config into shared fields.
 */
package com.xx.video.downloaderr.hd;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.onesignal.OneSignal;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Activity_Main extends AppCompatActivity {

    private Toolbar mToolbar;
    private ActionBarDrawerToggle mDrawerToggle;


    /**
     * Path relative to the external storage root, with slashes on both ends so it can be appended
     * to the root and then joined with a file name; downloadManager and getDownloadedFiles both
     * build the folder this way.
     */
    public static final String SAVEFOLDER = "/SX Video Downloader HD/";
    /**
     * Listing of the download folder taken once in onCreate; null when the folder does not exist
     * or cannot be read.
     */
    private File[] files;


    private String TAG = Activity_Main.class.getSimpleName();
    Button btn_howtodownload;
    TextView txt_help;

    EditText edt_url;
    WebView webView;
    ImageView searching;
    String link, message, key, packagename, adslink, lan, location;
    String videoName;
    /**
     * Raw config text written by loadServerData's background step and read in its onPostExecute;
     * stays null when the request fails or the config's sixth value is 1.
     */
    String serverData = null;
    /**
     * Page loaded in place of any page whose URL contains youtube.com, in both onPageStarted and
     * onPageFinished.
     */
    public final String url_notice = "http://m.vuclip.com/";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bannerAdView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.botoom_ads);

        // Add the ad view to your activity layout
        adContainer.addView(bannerAdView);

        // Request an ad
        bannerAdView.loadAd();

        // On dismissal the interstitial's listener opens Activity_Start and finishes this screen,
        // so showing it from onBackPressed ends the same way as the branch with no ad.
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Intent i = new Intent(Activity_Main.this, Activity_Start.class);
                startActivity(i);
                finish();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });

        interstitialAd.loadAd();
        // Asks for write access early; the return value is ignored here and checked again when a
        // download is confirmed.
        isStoragePermissionGranted();

        // Starts the push messaging library with its default settings for this app.
        OneSignal.startInit(this).init();

        //setup toolbar
        mToolbar = findViewById(R.id.mytool);
        setSupportActionBar(mToolbar);


        // get all files
        files = getDownloadedFiles();


        txt_help = findViewById(R.id.download_techniq);
        btn_howtodownload = findViewById(R.id.my_howto);


        webView =  findViewById(R.id.my_web);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage let typical video pages run and issue their media requests,
        // which onLoadResource then sees.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setGeolocationEnabled(true);
        // A private app directory stores geolocation permission data.
        settings.setGeolocationDatabasePath( this.getDir( "geolocation", Context.MODE_PRIVATE ).getPath() );
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        webView.requestFocus();
        webView.requestFocusFromTouch();
        // MyWebViewClient sees every page and resource load; without it no download dialog would
        // ever appear.
        webView. setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());


        edt_url = findViewById(R.id.my_edit_box);
        edt_url.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Go action navigates; false is returned so the action is not
                // reported as consumed.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    gotoURL();
                }
                return false;
            }
        });


        searching =  findViewById(R.id.searching);
        searching.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoURL();
            }
        });

        // Config is fetched on a background thread; its values land in the packagename, link,
        // message, key and adslink fields.
        new loadServerData().execute();
    }


    /**
     * Returns true when writing to external storage is allowed. Below Android 6.0 the grant comes
     * at install. Otherwise a missing grant starts the system request with code 1 and returns
     * false at once, before the user answers, so a caller that stops on false must be triggered
     * again after granting.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation


            Log.v(TAG, "Permission is granted");
            return true;
        }
    }


    /**
     * doInBackground fills the shared serverData field and returns null, so onPostExecute reads
     * the field rather than its argument.
     */
    private class loadServerData extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {

                serverData = retrieveData();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            if (serverData != null) {
                Log.e("abc", "Key = " + serverData);
                // Values are positional: 0 package name, 1 link, 2 message, 3 key, 4 ads link, 5
                // action; extra values are ignored and missing ones leave fields unchanged. For
                // example "p, l, m, k, a, 1" sets all five fields with each value trimmed, and the
                // action 1 then clears serverData.
                String[] arrValues = serverData.split(",");
                String action = "0";
                for (int i = 0; i < arrValues.length; i++) {
                    if (i == 0) {
                        packagename = arrValues[i].trim();
                    } else if (i == 1) {
                        link = arrValues[i].trim();
                    } else if (i == 2) {
                        message = arrValues[i].trim();
                    } else if (i == 3) {
                        key = arrValues[i].trim();
                    } else if (i == 4) {
                        adslink = arrValues[i].trim();
                    } else if (i == 5) {

                        action = arrValues[i].trim();
                    }
                }
                if (action.equals("1")) {

                    serverData = null;
                }
            }

            Log.e("", "dataServere = " + serverData);

        }

    }


    /**
     * Sends a GET with the lan and location fields as query values and returns the whole response
     * body decoded as UTF-8. Network and protocol failures propagate to loadServerData, which logs
     * them. The local serverData shadows the field; only the caller writes the field.
     */
    private String retrieveData() throws ClientProtocolException, IOException {

        String adsInStr = "http://config.example/api/config05-02.php?lan=" + lan + "&location=" + location;
        Log.e("request", "abc = " + adsInStr);
        HttpClient client = new DefaultHttpClient();
        HttpGet httpget;
        httpget = new HttpGet(adsInStr);
        HttpResponse response;
        String serverData = null;
        response = client.execute(httpget);

        HttpEntity entity = response.getEntity();

        serverData = EntityUtils.toString(entity, "UTF-8");

        return serverData;

    }

    /**
     * Hides the help views, shows the WebView and loads the typed text as a URL or, when it does
     * not look like one, as a search.
     */
    private void gotoURL() {


        txt_help.setVisibility(View.GONE);
        btn_howtodownload.setVisibility(View.GONE);

        webView.setVisibility(View.VISIBLE);
        String my_url = edt_url.getText().toString().trim();
        if (!my_url.contains("http://") && !my_url.contains("https://")) {
            my_url = "http://" + my_url;
        }
        if (Patterns.WEB_URL.matcher(my_url).matches()) {
            webView.loadUrl(my_url);
        } else {
            // The search uses the text as typed, without the added scheme.
            String formattedSearchTerm = "http://www.google.com.my/search?q=" + Uri.encode(edt_url.getText().toString().trim());
            webView.loadUrl(formattedSearchTerm);
        }
// Hide soft keyboard
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(edt_url.getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Watches loads inside the WebView: media resources start a download check, and youtube.com
     * pages are replaced by url_notice.
     */
    public final class MyWebViewClient extends WebViewClient {
        private boolean isLoaded;

        @Override
        public final void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            try {
                // The extension is read from the URL and mapped to a MIME type through a dummy
                // file name, so detection rests only on the extension, not on what the server
                // sends. For example ".../clip.mp4?x=1" gives mp4, a video type, and starts
                // GetFileSize.
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                if (extension != null) {
                    String mimeType = URLConnection.guessContentTypeFromName("placeholder." + extension);
                    if (mimeType != null && !url.contains("youtube.com") && (mimeType.contains("video") || mimeType.contains("audio")))
                    {
                        new GetFileSize().execute(url);
                    } else {
                        // Every youtube.com resource reaches this branch and shows its own toast,
                        // so one page can show several.
                        if (url.contains("youtube.com")) {
                            Toast.makeText(Activity_Main.this, "Can't download Video from Youtube!",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A youtube.com page is replaced by url_notice; any other page copies
            // view.getOriginalUrl() into the address box so the box follows navigation by link
            // taps.
            if (url != null && url.indexOf("youtube.com") >= 0) {
                view.loadUrl(url_notice);
                super.onLoadResource(view, url);
            } else {
                edt_url.setText(view.getOriginalUrl());
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Same check as onPageStarted, so a youtube.com URL that only shows up when the page
            // finishes is replaced too.
            if (url != null && url.indexOf("youtube.com") >= 0) {
                view.loadUrl(url_notice);
                super.onLoadResource(view, url);
            } else {
                edt_url.setText(view.getOriginalUrl());
            }
        }
    }

    /**
     * Probes a media URL before offering it: a positive content length returns the URL, zero or
     * unknown length returns null, and any exception returns the URL anyway so the dialog still
     * appears.
     */
    private class GetFileSize extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... url) {

            String url_send = url[0];
            try {
                URL fileUrl = new URL(url_send);

                try {
                    URLConnection connection = fileUrl.openConnection();

                    connection.connect();

                    // getContentLength is -1 when the server sends no length, for example with a
                    // chunked response, and then no dialog is shown.
                    long size = connection.getContentLength();
                    // Only HTTP connections offer disconnect, hence the type check.
                    if (connection instanceof HttpURLConnection) {
                        ((HttpURLConnection) connection).disconnect();
                    }

                    if (size > 0) {
                        Log.e("download", "url: " + url_send);
                        return url_send;
                    } else {
                        Log.e("download", "Tach: " + url_send);
                        return null;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return url_send;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return url_send;
            }


        }

        @Override
        protected void onPostExecute(String result) {

            // Only a non-null result opens the confirm dialog.
            if (result != null) {
                showDialogDownload(result);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.king_tab_item, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Rate app opens this package's store listing and consumes the event; the downloads item
        // opens Saved_Video_Activity and then falls through to the default handler.
        switch (item.getItemId()) {
            case R.id.rate_app:
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(rateAppIntent);
                return true;

            case R.id.folder_download:
                startActivity(new Intent(Activity_Main.this, Saved_Video_Activity.class));
                break;
        }

        return super.onOptionsItemSelected(item);

    }


    /**
     * Derives a file name from the URL and asks the user to confirm the download.
     */
    private void showDialogDownload(final String url) {

        try {
            videoName = new File(url).getName();
            if (videoName == null || videoName.length() == 0) {
                videoName = url;
            }
            videoName = videoName.split("\\?")[0];
            final String name = videoName;
            // setup alert builder
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Confirm Download..");
            // This second message replaces the first, so the dialog shows only the question.
            builder.setMessage("Do you wants to download this video?");
            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Permission is checked again at confirmation; when it is missing, the request
                    // is shown and nothing downloads until the user picks the video again.
                    if (!isStoragePermissionGranted()) {
                        return;
                    }
                    Toast.makeText(Activity_Main.this, "Downloading: " + name, Toast.LENGTH_LONG)
                            .show();
                    // URL and name go to DownloadFile in this order; doInBackground reads them as
                    // url[0] and url[1].
                    new DownloadFile().execute(url, name);
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves the DownloadManager setup off the main thread; the transfer itself is run by the
     * system service, so this task ends once the request is queued.
     */
    private class DownloadFile extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {

            // The file name comes with the URL from the dialog that was confirmed.
            downloadManager(url[0], url[1]);

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    private void downloadManager(String url, String name) {
        DownloadManager downloadService = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // SAVEFOLDER repeats My_glob.path. Both must change together.
        File direct = new File(Environment.getExternalStorageDirectory().toString()
                + SAVEFOLDER);
        // mkdirs creates the folder and any missing parents before the destination inside it is
        // set; it does nothing when the folder already exists.
        direct.mkdirs();
        request.setDestinationUri(Uri.fromFile(new File(direct, name)))
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setTitle(name).setDescription("Downloading").setMimeType("video/*");

        // SDKs below Honeycomb take the older notification call. All others keep the notification
        // shown while running and after completion.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            request.setShowRunningNotification(true);
        } else {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        downloadService.enqueue(request);
    }

    /**
     * Lists the download folder; returns null when the folder does not exist, when listFiles
     * fails, or on any exception.
     */
    private File[] getDownloadedFiles() {
        File[] files = null;
        try {
            File direct = new File(Environment.getExternalStorageDirectory().toString()
                    + SAVEFOLDER);
            if (direct.exists()) {
                files = direct.listFiles();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return files;
    }


    private InterstitialAd interstitialAd;

    private AdView bannerAdView;


    @Override
    public void onBackPressed() {
        // If the ad is shown, its dismiss listener opens Activity_Start and finishes.
        if (interstitialAd.isAdLoaded()) { // Ad was loaded, show
            // the ad now
            interstitialAd.show();
        } else { // Ad was not loaded, go back to the start screen
            startActivity(new Intent(Activity_Main.this, Activity_Start.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases both ad objects before the activity is torn down.
        bannerAdView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }
}
