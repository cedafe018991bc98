/*
 * Keeps one interstitial ad and a set of counters and flags in static fields that every screen
 * reads and writes. loadInterstitialAd is first called from SplashScreen. Its listener starts a
 * new load whenever an ad fails to load or is closed, so later screens can check isLoaded() before
 * calling show(). getInstance hands out a lazily created object, but every field is static, so the
 * state is the same however it is reached.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Commonclasses;

import android.content.Context;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialAdManager {
    public static InterstitialAdManager instance;
    public static InterstitialAd interstitialAd;
    public static boolean initialized = false;
    public static int adCounter = 0;
    public static String storagePath="/storage/emulated/0/";
    public static int screenWidth=0;
    public static int clickCount=0;
    public static int shareFlag=0;

    public static int sessionCount=0;
    public static int sessionFlag=0;

    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }


    /**
     * The context is captured by the listener and reused for every reload, so it stays referenced
     * for as long as this chain of loads goes on.
     */
    public static void loadInterstitialAd(String key, final Context context) {

        // Each call builds a new ad object and overwrites the shared field, so callers always see
        // the most recent load rather than an earlier ad.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(key);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            // Both this callback and onAdClosed() start a fresh load using the inter_ad resource key,
            // whatever key was first passed.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                loadInterstitialAd(context.getResources().getString(R.string.inter_ad), context);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadInterstitialAd(context.getResources().getString(R.string.inter_ad), context);
            }

        });
    }
}
