/*
 * Shows the videos saved by the main screen. On creation it lists each entry of the download
 * folder, My_glob.path under external storage, and hands their paths to the Video_Item adapter in
 * a two-column grid. The folder is created when missing, so a first visit shows an empty grid.
 * Banner and interstitial ads are set up as on the main screen. Leaving by the back key or the
 * arrow returns to Activity_Main, either at once or after the interstitial is dismissed.
 */
package com.xx.video.downloaderr.hd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.util.ArrayList;

public class Saved_Video_Activity extends AppCompatActivity {
    private RecyclerView.LayoutManager lmanager;
    private ArrayList<My_List_Video> arr_list = new ArrayList<My_List_Video>();
    private My_List_Video dlist;
    private RecyclerView rview;

    private Video_Item adapter;

    GridLayoutManager manager;

    /**
     * Static and computed once when the class loads, from the external storage root and
     * My_glob.path; this is the same folder downloadManager writes into.
     */
    public static File mSdCard = new File(Environment
            .getExternalStorageDirectory().getAbsolutePath());
    public static File APP_DIRECTORY = new File(mSdCard, My_glob.path);
ImageView backArrow;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_saved_activity);

        backArrow = findViewById(R.id.lefti);

        bannerAdView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner2);

        // Add the ad view to your activity layout
        adContainer.addView(bannerAdView);

        // Request an ad
        bannerAdView.loadAd();


        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Intent i = new Intent(Saved_Video_Activity.this, Activity_Main.class);
                startActivity(i);
                finish();

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {


            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        interstitialAd.loadAd();

        rview = findViewById(R.id.recyclerView);
        // Two columns; this grid is the manager set on the RecyclerView.
        manager = new GridLayoutManager(getApplicationContext(), 2);
        rview.setLayoutManager(manager);

        lmanager = new LinearLayoutManager(this);

        // improve performance if you know that changes in content
        // do not change the size of the RecyclerView
        rview.setHasFixedSize(true);

        File parentMaster = APP_DIRECTORY;
        if (!parentMaster.exists()) {
            // A failed mkdirs only shows a toast; listFiles below then returns null and the grid
            // stays empty.
            if (!parentMaster.mkdirs()) {
                Toast.makeText(this, "Folder is not created,,Please try again!!!", Toast.LENGTH_SHORT)
                        .show();
            }
        }

        File[] dirMaster = parentMaster.listFiles();


        if (dirMaster != null) {
            // Each entry becomes a My_List_Video holding only its absolute path; listFiles gives
            // no set order, so the grid order may vary between visits.
            for (File f : dirMaster) {
                String address = f.getAbsolutePath();
                // The last dot-separated part of the path is taken as the type.
                String type[] = address.split("\\.");
                if (type[type.length - 1].contains("")) {
                    dlist = new My_List_Video();
                    dlist.setPath(address);
                    arr_list.add(dlist);
                }
            }
        }

        // The list is built once here; files downloaded later appear only when this screen is
        // opened again.
        adapter = new Video_Item(arr_list, this);
        rview.setAdapter(adapter);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow takes the same ad-or-return path as the back key.
                onBackPressed();
            }
        });
    }

    private InterstitialAd interstitialAd;

    private AdView bannerAdView;

    @Override

    public void onBackPressed() {
        // Both paths open Activity_Main and finish this activity.
        if (interstitialAd.isAdLoaded()) { // Ad was loaded, show
            // the ad now
            interstitialAd.show();
        } else { // Ad was not loaded, go back to the main screen
            startActivity(new Intent(Saved_Video_Activity.this, Activity_Main.class));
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
