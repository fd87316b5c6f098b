/*
 * Starts App Center analytics and crash reporting, then launches MainActivity right away and
 * finishes itself.
 */
package com.talrilor.registrator.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init Appcenter
        AppCenter.start(getApplication(), "<APP_CENTER_SECRET>",
                Analytics.class, Crashes.class);

        // Start main activity
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        // Finishing removes the splash from the task, so Back from the main screen does not return
        // here.
        finish();
    }
}
