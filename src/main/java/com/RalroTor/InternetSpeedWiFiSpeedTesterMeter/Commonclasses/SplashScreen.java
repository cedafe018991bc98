/*
 * Launch screen that records the display size in the shared ScreenSize and starts the first
 * interstitial load. After three seconds it opens HomeScreen and closes itself.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Commonclasses;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;

public class SplashScreen extends AppCompatActivity {
    private ScreenSize screenSize;

    /**
     * The shared ScreenSize is created here if needed, so the field is set before onCreate writes
     * the metrics into it.
     */
    public SplashScreen() {

// get singleton instance
        if (ScreenSize.instance == null)
            ScreenSize.instance = new ScreenSize();
        screenSize = ScreenSize.instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        //Get the screen height and width
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // The size goes only into ScreenSize, while the grid cells elsewhere are sized from
        // InterstitialAdManager.screenWidth.
        screenSize.screenHeight = displaymetrics.heightPixels;
        screenSize.screenWidth = displaymetrics.widthPixels;

        // This screen is the context that the ad listener keeps and reuses for every later reload.
        InterstitialAdManager.loadInterstitialAd(getResources().getString(R.string.inter_ad), SplashScreen.this);
        // The delay is 3000 ms. finish() removes the splash screen, so Back from HomeScreen does
        // not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent goHome = new Intent(SplashScreen.this, HomeScreen.class);
                startActivity(goHome);
                finish();
            }
        }, 3000);
    }
}
