/*
 * Drives SpeedMeterService under Robolectric. Each test sets network state and byte counters
 * through Net and starts the service. It then advances the main looper one second at a time and
 * reads the last foreground notification the service posted. Speed is the counter growth between
 * ticks, so every test sets a baseline count before start() and raises it before each tick. Static
 * fields such as useBits, isWifiConnected, speedHandler and signalText live on the service class,
 * and setUp clears Net's statics and stores the "date" entry before each run.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/** The status-bar speed service, its per-second ticks and the screen and RSSI receivers. */
@RunWith(RobolectricTestRunner.class)
public class SpeedMeterServiceTest {

    /**
     * Kept so a test can destroy the same service it started.
     */
    private ServiceController<SpeedMeterService> controller;

    @Before
    public void setUp() {
        Net.resetStatics();
        Net.net().edit().putString("date", Net.day(0)).commit();
    }

    private SpeedMeterService start() {
        // startCommand(0, 1) delivers one start with flags 0 and start id 1; the idle afterwards
        // runs whatever the service posted to the main looper while starting.
        controller = Robolectric.buildService(SpeedMeterService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private Notification tick(SpeedMeterService service) {
        // Advancing the clock by exactly one second fires one speed tick; the notification read
        // back is the one the service last posted in the foreground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(service).getLastForegroundNotification();
    }

    private static String text(Notification n, String key) {
        // String.valueOf turns an absent extra into "null" rather than throwing, so a failing
        // assertion still prints the actual text as its message.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void wifiTicksShowSpeedInBytesAndBitsTheIconAndTodaysWifiUsage() {
        Net.connect(ConnectivityManager.TYPE_WIFI);
        Net.wifiInfo("Home", -78);
        Net.counters(1000000, 0);
        Net.net().edit().putBoolean("wificonnected", true).putFloat("today2", 1048576).commit();
        SpeedMeterService service = start();

        // 5 × 1024 = 5120 bytes in one second is expected to read as 5 KB/s.
        Net.counters(1000000 + 5 * 1024, 0);
        Notification n = tick(service);
        assertTrue(text(n, Notification.EXTRA_TITLE), text(n, Notification.EXTRA_TITLE).startsWith("Speed: 5 KB/s"));
        // The icon is chosen by offset from wkb000, so 5 KB/s maps to wkb000 + 5.
        assertEquals(R.drawable.wkb000 + 5, n.getSmallIcon().getResId());
        // Pins that wkb0005 sits exactly five IDs after wkb000; the offset arithmetic relies on
        // these drawables having consecutive resource IDs.
        assertEquals(R.drawable.wkb0005, n.getSmallIcon().getResId());
        // today2 was seeded with 1048576 bytes, which is shown as 1 MB of today's WiFi usage.
        assertTrue(text(n, Notification.EXTRA_TEXT), text(n, Notification.EXTRA_TEXT).startsWith("WiFi: 1 MB"));
        // The RSSI of -78 set through wifiInfo is expected to show as 48% next to the quoted
        // network name.
        assertTrue(text(n, Notification.EXTRA_TEXT), text(n, Notification.EXTRA_TEXT).contains("\"Home\" 48%"));
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Tapping the notification must open Main.
        assertEquals(Main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        SpeedMeterService.useBits = true;
        // Another 5 × 1024 bytes in one second is 5 × 8 = 40 kilobits per second once useBits is
        // on, and the icon offset follows the bit figure, wkb000 + 40.
        Net.counters(1000000 + 10 * 1024, 0);
        n = tick(service);
        assertTrue(text(n, Notification.EXTRA_TITLE), text(n, Notification.EXTRA_TITLE).startsWith("Speed: 40 kb/s"));
        assertEquals(R.drawable.wkb000 + 40, n.getSmallIcon().getResId());

        // an idle tick repaints once with zero speed
        n = tick(service);
        // After the second idle tick, the last posted notification must still carry the zero-speed
        // icon wkb000.
        n = tick(service);
        assertEquals(R.drawable.wkb000, n.getSmallIcon().getResId());
    }

    @Test
    public void mobileTicksShowTheDataLimitShareAndPastTheLimitTheWarning() {
        Net.connect(ConnectivityManager.TYPE_MOBILE);
        Net.counters(0, 20 * 1048576);
        // With a limit of 100 and 50 already used this month, the next tick's 10 MB brings usage
        // to 60 MB, which is 60% of the limit.
        Net.net().edit().putInt("limit", 100).putFloat("thismonthmob", 50).putFloat("today1", 0).commit();
        SpeedMeterService service = start();

        Net.counters(0, 30 * 1048576);
        Notification n = tick(service);
        assertTrue(text(n, Notification.EXTRA_TITLE), text(n, Notification.EXTRA_TITLE).contains("60 MB (60%) used"));
        assertTrue(text(n, Notification.EXTRA_TEXT), text(n, Notification.EXTRA_TEXT).startsWith("Mobile: 10 MB"));
        assertEquals(R.drawable.wkb000 + 1090, n.getSmallIcon().getResId());

        // 50 MB more makes 110 MB against the limit of 100, so the title switches to the warning
        // and shows 110%.
        Net.counters(0, 80 * 1048576);
        n = tick(service);
        assertTrue(text(n, Notification.EXTRA_TITLE), text(n, Notification.EXTRA_TITLE).contains("Limit passed! 110 MB (110%) used"));
    }

    @Test
    public void stoppingOnInterfaceMinus5StoresOnlyTheTickedBytesAsRefreshDoes() {
        Net.connect(ConnectivityManager.TYPE_WIFI);
        Net.wifiInfo("Home", -60);
        Net.counters(1000000, 0);
        // wifi_interface -5 selects the stopping path this test covers.
        Net.net().edit().putBoolean("wificonnected", true).putInt("wifi_interface", -5).putFloat("today2", 0).commit();
        SpeedMeterService service = start();
        Net.counters(1000000 + 3000, 0);
        tick(service);
        Net.counters(1000000 + 9000, 0);
        // The 6000 bytes that arrived after the last tick are not counted on destroy, so today2
        // holds only the 3000 bytes the tick saw.
        controller.destroy();
        assertEquals(3000f, Net.net().getFloat("today2", -1), 0.5);
    }

    @Test
    public void screenOffStopsTheTicksAndScreenOnRestartsThem() {
        Net.connect(ConnectivityManager.TYPE_WIFI);
        Net.wifiInfo("Home", -60);
        start();
        // Message what 1 on speedHandler is the pending tick; while it is queued, the per-second
        // loop is running.
        assertTrue(SpeedMeterService.speedHandler.hasMessages(1));

        // Screen off must cancel the pending tick and leave ScreenBroadcast's receiver
        // unregistered.
        Net.broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertFalse(SpeedMeterService.speedHandler.hasMessages(1));
        assertFalse(ScreenBroadcast.receiverRegistered);

        // Screen on must queue the tick again and register the receiver.
        Net.broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(SpeedMeterService.speedHandler.hasMessages(1));
        assertTrue(ScreenBroadcast.receiverRegistered);
    }

    @Test
    public void rssiBroadcastOnWifiGivesTheSignalPercentage() {
        Net.connect(ConnectivityManager.TYPE_WIFI);
        Net.wifiInfo("Home", -60);
        start();
        // newRssi is the extra that RSSI_CHANGED_ACTION carries; -78 gives 48%, while the stronger
        // -40 reads as 100%.
        Net.broadcast(new Intent(android.net.wifi.WifiManager.RSSI_CHANGED_ACTION).putExtra("newRssi", -78));
        assertEquals("48%", SpeedMeterService.signalText.toString());
        Net.broadcast(new Intent(android.net.wifi.WifiManager.RSSI_CHANGED_ACTION).putExtra("newRssi", -40));
        assertEquals("100%", SpeedMeterService.signalText.toString());

        // Once isWifiConnected is false, RSSI broadcasts leave signalText unchanged, so -90 still
        // shows the previous 100%.
        SpeedMeterService.isWifiConnected = false;
        Net.broadcast(new Intent(android.net.wifi.WifiManager.RSSI_CHANGED_ACTION).putExtra("newRssi", -90));
        assertEquals("100%", SpeedMeterService.signalText.toString());
    }
}
