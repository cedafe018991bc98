package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Commonclasses;

import android.content.Context;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c;
import com.google.android.gms.ads.f;

/**
 * Static-only holder for ad and screen state shared across activities.
 */
public final class InterstitialAdManager {
    public static InterstitialAdManager instance;
    public static f interstitialAd;
    public static boolean initialized = false;
    public static int adCounter = 0;
    public static String storagePath="/storage/emulated/0/";
    public static int screenWidth=0;
    public static int clickCount=0;
    public static int shareFlag=0;

    public static int sessionCount=0;
    public static int sessionFlag=0;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }


    /**
     * Each call replaces interstitialAd with a new object for the given key.
     */
    public static void loadInterstitialAd(String key, final Context context) {

        interstitialAd = new f(context);
        interstitialAd.a(key);
        c c = new c.a_2().a();

        interstitialAd.a(c);
        interstitialAd.a(new a_2() {
            @Override
            public void a() {
                super.a();
            }

            // Both this callback and b() start a fresh load using the inter_ad resource key,
            // whatever key was first passed.
            @Override
            public void a(int errorCode) {
                super.a(errorCode);
                loadInterstitialAd(context.getResources().getString(R.string.inter_ad), context);
            }

            @Override
            public void b() {
                super.b();
                loadInterstitialAd(context.getResources().getString(R.string.inter_ad), context);
            }

        });
    }
}
