/*
 * Sends the broadcasts the system would deliver and checks how the receivers move byte counts
 * between preference fields. In "net", receivedN holds the counter reading last credited and
 * todayN the bytes counted today, with 1 for mobile and 2 for Wi-Fi. On a date change, today's
 * totals go into "netdate" in MB, keyed by column digit and date. The references then move,
 * today's counts reset, and the month sum is recomputed from the starting day. Other tests cover
 * Wi-Fi and connectivity changes, shutdown and boot, package replacement and the lite-app request.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

/** The manifest receivers as the system delivers their broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /**
     * Bytes per MB; stored live counts are in bytes, while netdate totals are in MB.
     */
    private static final float MB = 1048576f;
    private Application app;

    @Before
    public void setUp() {
        Net.resetStatics();
        app = RuntimeEnvironment.getApplication();
    }

    private Intent dateChanged() {
        // The explicit component and package mean only PermanentBroadcast receives this date
        // change.
        return new Intent(app, PermanentBroadcast.class).setAction(Net.DATE_CHANGED).setPackage(app.getPackageName());
    }

    @Test
    public void dateChangeClosesTheDayIntoNetdateAndSumsThisMonthFromTheStartingDay() {
        Net.connect(ConnectivityManager.TYPE_WIFI);
        // on Wi-Fi the ticks counted 2,000,000 bytes, then 3,000,000 more came while the screen was off
        Net.counters((int) (4 * MB) + 5000000, (int) (12 * MB));
        SpeedMeterService.pendingBytes = 2000000;
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // the period starts three days ago, so yesterday and the day before count
        Net.net().edit().putString("date", Net.day(-1)).putFloat("today1", 2 * MB).putFloat("received1", 10 * MB)
                .putBoolean("wificonnected", true).putFloat("received2", 4 * MB)
                .putFloat("today2", 1 * MB).putInt("startingDay", Math.max(1, today - 2)).commit();
        // Day -2 falls inside the period and day -3 before it, as long as today is at least the
        // 3rd.
        Net.netdate().edit().putFloat("1" + Net.day(-2), 4).putFloat("1" + Net.day(-3), 100).commit();

        Net.broadcast(dateChanged());

        // Mobile closes at today1 plus the mobile rise since received1: 2 + (12 - 10) = 4 MB.
        assertEquals(4f, Net.netdate().getFloat("1" + Net.day(-1), 0), 0.001);
        // Wi-Fi adds the total-counter rise since received2: 4 MB + 5,000,000 - 4 MB = 5,000,000
        // bytes. The 2,000,000 pending tick bytes are part of that rise and are not added again,
        // so the total is 1 MB + 5,000,000 bytes.
        assertEquals((MB + 5000000) / MB, Net.netdate().getFloat("2" + Net.day(-1), 0), 0.001);
        assertEquals(0f, Net.net().getFloat("today2", -1), 0.001);
        assertEquals(Net.day(0), Net.net().getString("date", ""));
        assertEquals(0f, Net.net().getFloat("today1", -1), 0.001);
        assertEquals(12 * MB, Net.net().getFloat("received1", 0), 1);
        // From the 3rd on, the period holds day -2 (4) and day -1 (4), giving 8. On the 2nd, the
        // starting day is clamped to the 1st, which is yesterday, giving 4. On the 1st, the period
        // starts today and nothing is stored yet, giving 0.
        float expected = today >= 3 ? 8 : today == 2 ? 4 : 0;
        assertEquals(expected, Net.net().getFloat("thismonthmob", -1), 0.001);
        assertEquals(expected, SpeedMeterService.thisMonthMobile, 0.001);
        // The date change also leaves a next alarm scheduled.
        assertTrue(shadowOf(app.getSystemService(android.app.AlarmManager.class)).peekNextScheduledAlarm() != null);
    }

    @Test
    public void acrossASpringForwardTheMonthKeepsEveryDayAndTheAlarmStaysAtMidnight() {
        TimeZone zone = TimeZone.getDefault();
        try {
            Net.springForwardAtNoon(-1);
            Calendar start = Calendar.getInstance();
            start.add(Calendar.DATE, -2);
            Net.net().edit().putString("date", Net.day(-1)).putFloat("today1", 2 * MB).remove("received1")
                    .putInt("startingDay", start.get(Calendar.DAY_OF_MONTH)).commit();
            // Day -1 closes at today1's 2 MB, and day -2 holds 4, so the month is 6. Day -3's 100
            // falls before the start.
            Net.netdate().edit().putFloat("1" + Net.day(-2), 4).putFloat("1" + Net.day(-3), 100).commit();
            Net.broadcast(dateChanged());
            // yesterday, 23 hours long, and the day before
            assertEquals(6f, Net.net().getFloat("thismonthmob", -1), 0.001);

            // Moves the clock shift to noon today, which makes today 23 hours long. The next alarm
            // is still expected at 00:00:02 tomorrow by wall clock.
            Net.springForwardAtNoon(0);
            PermanentBroadcast.scheduleMidnightAlarm(app);
            Calendar midnight = Calendar.getInstance();
            midnight.add(Calendar.DATE, 1);
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 2);
            midnight.set(Calendar.MILLISECOND, 0);
            assertEquals(midnight.getTimeInMillis(),
                    shadowOf(app.getSystemService(android.app.AlarmManager.class)).peekNextScheduledAlarm().getTriggerAtMs());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void wifiDisconnectAndConnectivityChangesCreditTheRightTotals() {
        Net.connect(ConnectivityManager.TYPE_WIFI);
        Net.counters((int) (5 * MB), (int) (7 * MB));
        Net.net().edit().putBoolean("wificonnected", true).putFloat("received2", 3 * MB).putFloat("today2", 1 * MB)
                .putFloat("received1", 6 * MB).putFloat("today1", 1 * MB).commit();

        // The supplicant disconnect credits the total-counter rise since received2 to today2: 1 +
        // (5 - 3) = 3 MB. It also moves received2 to 5 MB.
        Net.broadcast(new Intent("android.net.wifi.supplicant.CONNECTION_CHANGE").putExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false));
        assertEquals(3 * MB, Net.net().getFloat("today2", 0), 1);
        assertEquals(5 * MB, Net.net().getFloat("received2", 0), 1);
        assertFalse(Net.net().getBoolean("wificonnected", true));

        // connectivity lost: the mobile growth since received1 goes into today1
        Net.connect(-1);
        // 1 MB + (7 - 6) MB = 2 MB in today1, with received1 moved to the current 7 MB.
        Net.broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(2 * MB, Net.net().getFloat("today1", 0), 1);
        assertEquals(7 * MB, Net.net().getFloat("received1", 0), 1);

        // Wi-Fi back: only the reference moves, the traffic before it is not counted
        Net.counters((int) (9 * MB), (int) (7 * MB));
        Net.connect(ConnectivityManager.TYPE_WIFI);
        // The total counter rose from 5 to 9 MB while Wi-Fi was off. Those 4 MB are dropped, so
        // today2 stays at 3 MB.
        Net.broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Net.net().getBoolean("wificonnected", false));
        assertEquals(3 * MB, Net.net().getFloat("today2", 0), 1);
        assertEquals(9 * MB, Net.net().getFloat("received2", 0), 1);
    }

    @Test
    public void bootAfterSafeShutdownResetsReferencesAndAfterQuickPowerOffSnapshotsThem() {
        Net.connect(ConnectivityManager.TYPE_WIFI);
        Net.counters((int) (5 * MB), (int) (7 * MB));
        Net.net().edit().putString("date", Net.day(0)).putFloat("today1", 0).putFloat("received1", 6 * MB).commit();
        // Shutdown credits the mobile rise since received1, 7 - 6 = 1 MB, to today1 and marks the
        // shutdown as safe.
        Net.broadcast(new Intent(Intent.ACTION_SHUTDOWN));
        assertTrue(Net.net().getBoolean("safe_shutdown", false));
        assertEquals(1 * MB, Net.net().getFloat("today1", 0), 1);

        // After a safe shutdown, boot sets both references to 0, clears the flag and starts the
        // meter service.
        Net.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(0f, Net.net().getFloat("received1", -1), 0);
        assertEquals(0f, Net.net().getFloat("received2", -1), 0);
        assertFalse(Net.net().getBoolean("safe_shutdown", true));
        assertEquals(SpeedMeterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Quick power-off leaves safe_shutdown false. The following power-on therefore copies the
        // current counters, 2 and 3 MB, into received2 and received1 instead of zeroing them.
        Net.broadcast(new Intent("android.intent.action.QUICKBOOT_POWEROFF"));
        assertFalse(Net.net().getBoolean("safe_shutdown", true));
        Net.counters((int) (2 * MB), (int) (3 * MB));
        Net.broadcast(new Intent("android.intent.action.QUICKBOOT_POWERON"));
        assertEquals(2 * MB, Net.net().getFloat("received2", 0), 1);
        assertEquals(3 * MB, Net.net().getFloat("received1", 0), 1);
    }

    @Test
    public void mainBroadcastStartsTheServiceAndPackageReplacedRestartsItUnlessTempExit() {
        // An explicit broadcast to MainBroadcast is enough to start the service.
        Net.broadcast(new Intent(app, MainBroadcast.class));
        assertEquals(SpeedMeterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Net.net().edit().putBoolean("temp_exit", false).commit();
        Net.broadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertEquals(SpeedMeterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // With temp_exit set, a package replacement starts no service.
        Net.net().edit().putBoolean("temp_exit", true).commit();
        Net.broadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertNull(shadowOf(app).getNextStartedService());

        // the mobile interface is rebased onto id 0 once only
        Net.counters(0, (int) (3 * MB));
        Net.net().edit().putInt("mob_interface", -5).putFloat("received1", 1 * MB).putFloat("today1", 0).commit();
        // The rebase credits the mobile rise since received1, 3 - 1 = 2 MB, to today1 and sets
        // mob_interface to 0. A later replacement leaves a rewritten -5 alone, so the rebase runs
        // only once.
        Net.broadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertEquals(0, Net.net().getInt("mob_interface", -1));
        assertEquals(2 * MB, Net.net().getFloat("today1", 0), 1);
        Net.net().edit().putInt("mob_interface", -5).commit();
        Net.broadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertEquals(-5, Net.net().getInt("mob_interface", 0));
    }

    @Test
    public void liteAppGetsNothingWhileAbsentOrSignedWithAnotherKey() {
        // With no lite package installed, no lite-data broadcast goes out.
        Net.broadcast(new Intent(app, Fetchlitedata.class));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> "com.ism.get.lite.data".equals(i.getAction())));

        PackageInfo lite = new PackageInfo();
        lite.packageName = "com.RalroTor.meter.InternetSpeedWiFiSpeedTesterMeter";
        // The package is installed under the lite name but signed with a different key, and it
        // still gets no lite-data broadcast.
        lite.signatures = new Signature[]{new Signature("01020304")};
        shadowOf(app.getPackageManager()).installPackage(lite);
        Net.broadcast(new Intent(app, Fetchlitedata.class));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> "com.ism.get.lite.data".equals(i.getAction())));
    }
}
