/*
 * Starts a local feed server and launches SplashScreen. The paused main looper shows whether
 * HomeScreen is started only after about three seconds. The test then builds HomeScreen from that
 * intent, checks the screen size handed on through static fields, prints its visible texts, and
 * waits for a real background load of the recommended apps. startFeed is shared with PhotosTest,
 * so it is package-visible and returns the server for the caller to stop.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Commonclasses.HomeScreen;
import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Commonclasses.InterstitialAdManager;
import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Commonclasses.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.recommaned.Recommanded;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import feedserver.FeedServer;

/** The launcher activity, as a user starts it, reaches HomeScreen after its 3 s delay. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Points the feed settings at the stand-in feed server serving stubs/feedserver/catalogue.tsv. */
    static FeedServer startFeed() throws IOException {
        FeedServer server = new FeedServer(0, new File("stubs/feedserver/catalogue.tsv"));
        // Both URLs are built from server.port() rather than a fixed number, so they follow
        // whatever port the server reports.
        Recommanded.productsUrl = "http://127.0.0.1:" + server.port() + "/recomondeddata/get_all_products.php";
        Recommanded.imageBaseUrl = "http://127.0.0.1:" + server.port() + "/recomondeddata/image/";
        return server;
    }

    @Test
    public void splashOpensHomeScreenAfterThreeSeconds() throws Exception {
        FeedServer feed = startFeed();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // At 2.9 s nothing has been started yet; the further 200 ms crosses the 3 s mark.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());

        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, next).setup().get();
        // the screen size SplashScreen recorded is handed on
        assertEquals(home.getResources().getDisplayMetrics().widthPixels, InterstitialAdManager.screenWidth);
        assertEquals(home.getResources().getDisplayMetrics().heightPixels, ImageResources.cachedHeight);
        ViewGroup content = home.findViewById(android.R.id.content);
        StringBuilder shown = new StringBuilder("HomeScreen shows:");
        print(content, shown);
        System.out.println(shown);
        // Six TextViews are expected: the split yields the header plus one line for each TextView
        // found.
        assertEquals(6, shown.toString().split("\n").length - 1);
        // The feed is fetched off the main thread, so the test polls appTitles up to 100 times at
        // 50 ms, about 5 s, before checking the first title.
        for (int wait = 0; wait < 100 && HomeScreen.appTitles.isEmpty(); wait++) {
            Thread.sleep(50);
        }
        System.out.println("Recommended apps from the feed: " + HomeScreen.appTitles);
        // "Alarm Clock" is the first entry the catalogue is expected to serve.
        assertEquals("Alarm Clock", HomeScreen.appTitles.get(0));
        feed.stop();
    }

    private static void print(View view, StringBuilder out) {
        // Only TextViews, buttons included, are recorded; other leaf views add nothing, and groups
        // are walked depth-first in child order.
        if (view instanceof TextView) {
            out.append("\n  [").append(((TextView) view).getText()).append("]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
