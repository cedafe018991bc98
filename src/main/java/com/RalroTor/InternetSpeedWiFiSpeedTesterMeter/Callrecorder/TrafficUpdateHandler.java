package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Refreshes the debug text once per tick with one row per interface: name, current rx+tx total in
 * KB, and the change since the previous tick.
 */
final class TrafficUpdateHandler extends Handler {

    private InterfaceDebug debugActivity;

    TrafficUpdateHandler(InterfaceDebug activity) {
        debugActivity = activity;
    }

    @Override
    public final void handleMessage(Message paramAnonymousMessage) {
        StringBuilder localStringBuilder = new StringBuilder();
        int i = 0;
        // interfaceTotals must hold interfaceNames.size() + 2 entries: one per interface, then the
        // all-interface total, then the mobile total.
        while (i < InterfaceDebug.interfaceNames.size()) {
            localStringBuilder.append((String) InterfaceDebug.interfaceNames.get(i)).append("\t\t\t\t");
            File localFile1 = new File("/sys/class/net/" + (String) InterfaceDebug.interfaceNames.get(i) + "/statistics/rx_bytes");
            File localFile2 = new File("/sys/class/net/" + (String) InterfaceDebug.interfaceNames.get(i) + "/statistics/tx_bytes");
            try {
                FileReader localFileReader2 = new FileReader(localFile1);
                FileReader localFileReader3 = new FileReader(localFile2);
                BufferedReader localBufferedReader1 = new BufferedReader(localFileReader2);
                BufferedReader localBufferedReader2 = new BufferedReader(localFileReader3);
                // rx + tx in KB
                long l1 = (Long.parseLong(localBufferedReader1.readLine()) + Long.parseLong(localBufferedReader2.readLine())) / 1024L;
                String str = l1 + "\t\t\t\t";
                // The change is the current total minus the stored one. For example, 1000 KB
                // stored and 1250 KB now shows 250.
                localStringBuilder.append(str + (l1 - (Long) InterfaceDebug.interfaceTotals.get(i)) + "\n");
                InterfaceDebug.interfaceTotals.set(i, Long.valueOf(l1));
                localBufferedReader1.close();
                localBufferedReader2.close();
            } catch (FileNotFoundException localFileNotFoundException) {
                localFileNotFoundException.printStackTrace();
            } catch (IOException localIOException) {
                localIOException.printStackTrace();
            }

            ++i;
        }
        localStringBuilder.append("getTotalBytes\t\t\t\t");
        long l2 = (TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes()) / 1024L;
        String str1 = l2 + "\t\t\t\t";
        // After the loop i equals the interface count, so this is the slot for the all-interface
        // total.
        localStringBuilder.append(str1 + (l2 - (Long) InterfaceDebug.interfaceTotals.get(i)) + "\n");
        InterfaceDebug.interfaceTotals.set(i, Long.valueOf(l2));
        localStringBuilder.append("getMobileBytes\t\t\t\t");
        // The mobile total uses the slot right after it.
        int j = i + 1;
        long l3 = (TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes()) / 1024L;
        String str2 = l3 + "\t\t\t\t";
        localStringBuilder.append(str2 + (l3 - (Long) InterfaceDebug.interfaceTotals.get(j)) + "\n");
        InterfaceDebug.interfaceTotals.set(j, Long.valueOf(l3));
        ((TextView) debugActivity.findViewById(R.id.textview1)).setText(localStringBuilder.toString());
        // Reschedules itself, so the screen keeps updating once a second while messages keep being
        // posted.
        debugActivity.updateHandler.sendEmptyMessageDelayed(0, 1000L);
    }
}
