/*
 * Opens Preferences on a cleared "net" file and clicks list rows by position. Each test checks
 * what a row stores, which service statics it updates, and what activity, service stop or
 * broadcast follows. The positions used are 0 lock-screen notification, 1 buy prompt, 2 up and
 * down speeds, 5 units, 6 data limit, 7 starting day, 8 language, 10 rate, 11 about. Adding or
 * reordering rows shifts every one of these indexes.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The 12 settings rows, the about dialog's debug unlock and the interface debug screen. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private Preferences preferences;

    @Before
    public void setUp() {
        Net.resetStatics();
        Net.net().edit().clear().putString("date", Net.day(0)).commit();
        preferences = Robolectric.buildActivity(Preferences.class).setup().get();
    }

    private void click(int row) {
        ListView list = preferences.getListView();
        // populateItems lays out the list's children so performItemClick can reach the row; idling
        // lets the click's posted work finish.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        // Each call takes the next recorded activity start off the application; null means nothing
        // was started since the last call.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void togglesAreStoredAndTheServiceCopyUpdated() {
        click(0);
        assertTrue(Net.net().getBoolean("hide_lockscreen_notif", false));
        assertEquals(SpeedMeterService.class.getName(), shadowOf(preferences).getNextStoppedService().getComponent().getClassName());
        // Each click flips both the stored flag and the service's static copy, so a second click
        // returns them to false.
        click(2);
        assertTrue(Net.net().getBoolean("show_up_and_down", false));
        assertTrue(SpeedMeterService.showUpDown);
        click(2);
        assertFalse(SpeedMeterService.showUpDown);
    }

    @Test
    public void speedUnitsAndStartingDayAreStoredAndTheDayChangeIsBroadcast() {
        click(5);
        // Item 0 of the unit list selects bits.
        shadowOf(dialog()).clickOnItem(0);
        assertTrue(Net.net().getBoolean("Use_bits", false));
        assertTrue(SpeedMeterService.useBits);

        click(7);
        // Item 4 stores day 5, so list items map to days one above their index.
        shadowOf(dialog()).clickOnItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, Net.net().getInt("startingDay", 1));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> Net.DATE_CHANGED.equals(i.getAction())));
    }

    @Test
    public void dataLimitIsStoredAndAnEmptyOrNonNumericEntryKeepsTheOldOne() {
        // The first entry sets 250. The empty and non-numeric entries must then leave both the
        // stored value and the service value at 250.
        for (String entry : new String[]{"250", "", "abc"}) {
            click(6);
            AlertDialog limit = dialog();
            ((EditText) limit.findViewById(R.id.editText1)).setText(entry);
            press(limit, DialogInterface.BUTTON_POSITIVE);
            assertEquals(250, Net.net().getInt("limit", 0));
            assertEquals(250, SpeedMeterService.dataLimit);
        }
    }

    @Test
    public void languageIsStoredAndMainRestarted() {
        click(8);
        // Item 2 of the language list maps to pt_BR.
        shadowOf(dialog()).clickOnItem(2);
        assertEquals("pt_BR", Net.net().getString("language", ""));
        Intent main = started();
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void rateAndBuyRowsOpenTheStorePage() {
        // Row 10 opens the store page directly. Row 1 opens the buy prompt, whose positive button
        // opens it through PlayStoreListener.
        click(10);
        assertTrue(started().getData().toString().startsWith("market://"));
        click(1);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(started().getData().toString().startsWith("market://"));
    }

    @Test
    public void aboutOpensInterfaceDebugOnTheTenthTapAndSendsFeedbackWithTheDeviceReport() {
        click(11);
        AlertDialog about = dialog();
        // Nine taps on the logo start nothing; the tenth opens InterfaceDebug.
        for (int tap = 1; tap <= 9; tap++) {
            about.findViewById(R.id.imageView1).performClick();
        }
        assertEquals(null, started());
        about.findViewById(R.id.imageView1).performClick();
        assertEquals(InterfaceDebug.class.getName(), started().getComponent().getClassName());

        // The positive button builds a SENDTO mail wrapped in a chooser, with the device report in
        // its text.
        press(about, DialogInterface.BUTTON_POSITIVE);
        Intent chooser = started();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Android Version="));
    }
}
