/*
 * Shows the activity_start layout and, when its start_browser view is clicked, launches
 * Activity_Main on top of this screen without finishing it.
 */
package com.xx.video.downloaderr.hd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen after the splash: its button opens the browser (Activity_Main).
 */
public class Activity_Start extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain a view with id start_browser, or findViewById returns null and
        // setting the listener throws.
        setContentView(R.layout.activity_start);

        findViewById(R.id.start_browser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_Start.this, Activity_Main.class));
            }
        });
    }
}
