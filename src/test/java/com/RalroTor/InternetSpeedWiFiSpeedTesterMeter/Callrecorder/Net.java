/*
 * Shared Robolectric fixtures for the Callrecorder tests. They give access to the app's two
 * preference files: "net" for state and live counters, "netdate" for per-day totals. They also
 * shadow connectivity, Wi-Fi info and traffic counters, build day keys in the app's dd-MM-yyyy
 * form, and install a time zone with a one-hour clock shift. resetStatics clears service statics
 * that otherwise carry over between tests in one process; each test class calls it first in setUp.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Test helper: the device's network state, traffic counters and stored preferences. */
final class Net {
    /**
     * Action of the date-change broadcast that PermanentBroadcast receives and Preferences sends
     * when the starting day changes.
     */
    static final String DATE_CHANGED = "com.sourabh.ACTION_DATE_CHANGED";

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences net() {
        return context().getSharedPreferences("net", 0);
    }

    static SharedPreferences netdate() {
        return context().getSharedPreferences("netdate", 0);
    }

    /** type -1 means no network. */
    static void connect(int type) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The type is a ConnectivityManager constant such as TYPE_WIFI; the info reports connected
        // and available.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    static void wifiInfo(String ssid, int rssi) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setRssi(rssi);
        shadowOf((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Sets the device-wide (Wi-Fi path) and mobile counters; received bytes only. */
    static void counters(int total, int mobile) {
        // Transmit counters are zeroed, so totals equal the received figures given. For example,
        // counters(4096, 2048) reads as 4 and 2 KB.
        ShadowTrafficStats.setTotalRxBytes(total);
        ShadowTrafficStats.setTotalTxBytes(0);
        ShadowTrafficStats.setMobileRxBytes(mobile);
        ShadowTrafficStats.setMobileTxBytes(0);
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Locale.US keeps the digits in the form the stored keys use, whatever the default locale.
        // Offset -1 gives yesterday.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(c.getTime());
    }

    /**
     * Makes the default zone one whose clocks go forward an hour at noon on the day at the given
     * offset from today (UTC), and back half a year later.
     */
    static void springForwardAtNoon(int offset) {
        // Switches to UTC first, so the chosen day is taken in UTC. The new zone has no base
        // offset and uses the default one-hour saving. It moves clocks forward at 12:00 on that
        // exact day of the month, with day-of-week 0.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        // It switches back at noon on the 1st, six months later. The month wraps with % 12; for
        // example, a shift in October ends in April.
        TimeZone.setDefault(new SimpleTimeZone(0, "test", day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0,
                12 * 3600000, (day.get(Calendar.MONTH) + 6) % 12, 1, 0, 12 * 3600000));
    }

    static void broadcast(Intent intent) {
        context().sendBroadcast(intent);
        // Idles the main looper so the receivers have run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void resetStatics() {
        SpeedMeterService.pendingBytes = 0;
        SpeedMeterService.tickCount = 0;
        SpeedMeterService.useBits = false;
        SpeedMeterService.isWifiConnected = false;
        SpeedMeterService.isMobileConnected = false;
        // Removes any pending tick message, so a handler message queued by an earlier test does
        // not fire.
        SpeedMeterService.speedHandler.removeMessages(1);
        ScreenBroadcast.receiverRegistered = true;
    }
}
