/*
 * Checks InterfaceDebug against the host machine's real /sys/class/net. Every interface found
 * there must be listed. Traffic must show in whole kilobytes together with the change since the
 * last refresh, and the text must refresh after one second of main-looper time. The send button
 * must put the report into a mail chooser.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/** Per-interface totals from this machine's /sys/class/net, refreshed every second. */
@RunWith(RobolectricTestRunner.class)
public class InterfaceDebugTest {

    @Test
    public void listsTheMachinesInterfacesWithTheirKbAndSendsInfo() {
        // Only received bytes are set, so 4096 and 2048 bytes show as 4 and 2 KB, each with a
        // change of 0 on the first reading.
        Net.counters(4096, 2048);
        InterfaceDebug debug = Robolectric.buildActivity(InterfaceDebug.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = ((TextView) debug.findViewById(R.id.textview1)).getText().toString();
        // Reads the actual host folder, so the expected names depend on the machine running the
        // test.
        for (String name : new File("/sys/class/net/").list()) {
            assertTrue(shown, shown.contains(name + "\t\t\t\t"));
        }
        assertTrue(shown, shown.contains("getTotalBytes\t\t\t\t4\t\t\t\t0\n"));
        assertTrue(shown, shown.contains("getMobileBytes\t\t\t\t2\t\t\t\t0\n"));

        // Adds 3 KB to the total counter. After one simulated second, the row reads 7 KB in total
        // and 3 KB since the previous refresh.
        Net.counters(4096 + 3 * 1024, 2048);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shown = ((TextView) debug.findViewById(R.id.textview1)).getText().toString();
        assertTrue(shown, shown.contains("getTotalBytes\t\t\t\t7\t\t\t\t3\n"));

        debug.findViewById(R.id.button_sendinfo).performClick();
        Intent chooser = shadowOf(debug).getNextStartedActivity();
        // The chooser wraps the mail intent in EXTRA_INTENT, and the mail's text carries the same
        // report.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("getTotalBytes"));
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
