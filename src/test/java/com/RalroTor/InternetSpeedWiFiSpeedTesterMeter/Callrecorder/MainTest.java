/*
 * Drives Main through Robolectric against preferences seeded by Net. Closed days are stored in
 * "netdate", and today's date and live byte counters in "net". The tests check the table rows, the
 * 7-day, 30-day and this-month sums, the live update on the next one-second tick, and the launch
 * dialogs for a rating request and a changelog. monthMobile states the month rule independently
 * from the calendar, so the expected sum holds on whatever date the test runs.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

/** The usage table, its sums and the dialogs Main shows on create. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Day offsets seeded by setUp. Day d stores mobile -d MB and Wi-Fi 100 MB. The last 7 days
     * cover -1 and -2, giving 3 mobile and 200 Wi-Fi. The last 30 days add -8 and -20, giving 31
     * and 400. Day -31 is outside both.
     */
    private static final int[] STORED_DAYS = {-1, -2, -8, -20, -31};

    @Before
    public void setUp() {
        // Clears service statics that survive between tests, so a value left by another test
        // cannot leak into Main's ticks.
        Net.resetStatics();
        Net.connect(ConnectivityManager.TYPE_WIFI);
        Net.counters(0, 0);
        // Today's live counters start at zero. open_count 1 and versioncode 1 differ from the 24
        // and 0 that the dialog test uses to trigger its prompts.
        Net.net().edit().putString("date", Net.day(0)).putInt("versioncode", 1).putInt("open_count", 1)
                .putFloat("today1", 0).putFloat("received1", 0).putFloat("today2", 0).commit();
        for (int d : STORED_DAYS) {
            // Keys are the column digit followed by the dd-MM-yyyy date. The row assertions show
            // column 1 as mobile and column 2 as Wi-Fi.
            Net.netdate().edit().putFloat("1" + Net.day(d), -d).putFloat("2" + Net.day(d), 100).commit();
        }
    }

    /** The same period rule written from the calendar: the last starting day not after today. */
    private static float monthMobile(int startingDay) {
        Calendar start = Calendar.getInstance();
        // Steps back a month when today comes before the starting day. For example, on the 3rd
        // with starting day 5, the period starts on the 5th of last month.
        if (start.get(Calendar.DAY_OF_MONTH) < startingDay) {
            start.add(Calendar.MONTH, -1);
        }
        // When the starting day does not exist in that month, such as the 31st in a 30-day month,
        // the period starts on the 1st of the current month instead.
        if (startingDay > start.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            start = Calendar.getInstance();
            startingDay = 1;
        }
        start.set(Calendar.DAY_OF_MONTH, startingDay);
        float sum = 0;
        for (int d : STORED_DAYS) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, d);
            // A stored day counts only when it is inside the 30-day window and not before the
            // period start, so day -31 never counts.
            if (d >= -29 && !day.before(start)) {
                sum += -d;
            }
        }
        return sum;
    }

    private Main open(int startingDay) {
        Net.net().edit().putInt("startingDay", startingDay).commit();
        // setup runs create, start and resume; idling the looper then lets posted work fill the
        // table.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(Main main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void tableShowsDailyRowsAndTheSevenThirtyDayAndMonthSums() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Tries two starting days. Five days back (at least the 1st) keeps the period in the
        // current month. Tomorrow pushes it into the previous month; after the 27th, that second
        // case falls back to the 1st.
        for (int startingDay : new int[]{Math.max(1, today - 5), today < 28 ? today + 1 : 1}) {
            Main main = open(startingDay);
            // row 0 is yesterday: date, mobile, wifi, total
            assertEquals("1 MB", text(main, 2131755506));
            assertEquals("100 MB", text(main, 2131755507));
            assertEquals("101 MB", text(main, 2131755508));
            // View ids step by four per row. Base plus 7*4 is row 7, day -8, showing 8 MB. Base
            // plus 3*4 is row 3, day -4, which has nothing stored and shows 0 MB.
            assertEquals("8 MB", text(main, 2131755506 + 7 * 4));
            assertEquals("0 MB", text(main, 2131755506 + 3 * 4));
            assertEquals(Main.formatMegabytes(3), text(main, R.id.Last7_1));
            assertEquals(Main.formatMegabytes(200), text(main, R.id.Last7_2));
            assertEquals(Main.formatMegabytes(31), text(main, R.id.Last30_1));
            assertEquals(Main.formatMegabytes(400), text(main, R.id.Last30_2));
            assertEquals("starting day " + startingDay, Main.formatMegabytes(monthMobile(startingDay)), text(main, R.id.thismonth1));
        }
    }

    @Test
    public void acrossASpringForwardThisMonthKeepsEveryDay() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // Makes yesterday 23 hours long in the default zone.
            Net.springForwardAtNoon(-1);
            // Written again after the zone change, so the stored date matches today in the new
            // zone.
            Net.net().edit().putString("date", Net.day(0)).commit();
            Net.netdate().edit().clear().putFloat("1" + Net.day(-1), 1).putFloat("1" + Net.day(-2), 2)
                    .putFloat("1" + Net.day(-3), 4).commit();
            // The period starts two days back. Days -1 and -2 count, 1 + 2 = 3, while day -3,
            // stored as 4, falls before the start.
            Calendar start = Calendar.getInstance();
            start.add(Calendar.DATE, -2);
            // yesterday, 23 hours long, and the day before
            assertEquals(Main.formatMegabytes(3), text(open(start.get(Calendar.DAY_OF_MONTH)), R.id.thismonth1));
        } finally {
            // The default zone is process-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void nextTickAddsTodaysLiveUsage() {
        // Live counters are stored in bytes, here 2 and 5 MB. After one tick, today's row shows 2,
        // 5 and 7 MB, and the 30-day mobile sum grows from 31 to 33.
        Net.net().edit().putFloat("today1", 2 * 1048576f).putFloat("today2", 5 * 1048576f).commit();
        Main main = open(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2 MB", text(main, R.id.textView002));
        assertEquals("5 MB", text(main, R.id.textView003));
        assertEquals("7 MB", text(main, R.id.textView004));
        assertEquals(Main.formatMegabytes(31 + 2), text(main, R.id.Last30_1));
    }

    @Test
    public void the25thLaunchAsksForARatingAndANewVersionShowsTheChangelog() {
        // Makes this launch the 25th, and versioncode 0 makes the running version look new.
        Net.net().edit().putInt("open_count", 24).putInt("versioncode", 0).commit();
        Main main = open(1);
        AlertDialog rate = (AlertDialog) ShadowAlertDialog.getShownDialogs().get(0);
        assertEquals(main.getString(R.string.rate_app_title), shadowOf(rate).getTitle().toString());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        // Skips other started activities until it reaches the view intent from the rate button.
        while (store != null && !Intent.ACTION_VIEW.equals(store.getAction())) {
            store = shadowOf(main).getNextStartedActivity();
        }
        assertTrue(store.getData().toString().startsWith("market://"));

        // The rating dialog was the first one shown, and the changelog is the latest.
        AlertDialog changelog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(changelog.isShowing());
        assertEquals(main.getString(R.string.changelog_title), shadowOf(changelog).getTitle().toString());
        assertTrue(((TextView) changelog.findViewById(R.id.changelog)).getText().toString().contains("Greek, Ukrainian"));
    }
}
