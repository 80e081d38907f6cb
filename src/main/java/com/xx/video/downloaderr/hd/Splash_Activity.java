/*
 * Shows a full-screen portrait splash, then opens Activity_Start after a fixed pause. Before the
 * pause it checks for an active network; with none, a dialog that cannot be cancelled blocks the
 * screen until a retry finds one, and only then does the pause start.
 */
package com.xx.video.downloaderr.hd;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Splash_Activity extends AppCompatActivity {

    /**
     * Pause length in milliseconds: 2000 gives a two-second splash.
     */
    private static final int timeofstop = 2000;
    /**
     * Latest network check result, updated by each retry tap.
     */
    boolean con;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.splash_screen);

        // Only whether an active network exists is checked, not whether it reaches the internet.
        con = networkStatus();
        if (!con) {
            final Dialog dl_con = new Dialog(Splash_Activity.this);
            dl_con.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dl_con.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dl_con.setCancelable(false);
            dl_con.setContentView(R.layout.internet_dialog);
            dl_con.show();
            TextView txtMessage = dl_con.findViewById(R.id.text_of_main);
            txtMessage.setText("Check Your Connection And Try Again");

            Button btnRetry = dl_con.findViewById(R.id.ok_rettry);

            btnRetry.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A retry that finds a network starts the delay; without one the dialog is
                    // dismissed and shown again, so it stays up.
                    con = networkStatus();
                    if (con) {
                        dl_con.dismiss();
                        new SplashDelay().execute();
                    } else {
                        dl_con.dismiss();
                        dl_con.show();
                    }

                }
            });
        } else {
            new SplashDelay().execute();

        }
    }

    /**
     * The intent is built in onPreExecute on the main thread, the pause runs in doInBackground,
     * and onPostExecute starts Activity_Start and finishes the splash so back does not return to
     * it.
     */
    private class SplashDelay extends AsyncTask {
        Intent vint;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            vint = new Intent(Splash_Activity.this, com.xx.video.downloaderr.hd.Activity_Start.class);
        }

        protected Object doInBackground(Object[] params) {
            try {
                // An interrupted sleep still returns, so the start screen opens early rather than
                // not at all.
                Thread.sleep(timeofstop);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            startActivity(vint);
            finish();
        }
    }

    /**
     * Returns true when the connectivity service reports any active network, false when it reports
     * none.
     */
    private boolean networkStatus() {
        ConnectivityManager connectivity = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {

            return true;
        } else {
            return false;
        }
    }
}
