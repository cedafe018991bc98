/*
 * Refreshes the interface debug screen once a second: for each name in
 * InterfaceDebug.interfaceNames it reads the received and sent byte counters from sysfs, then adds
 * whole-device and mobile totals from TrafficStats. Each row shows a total in KB and its change
 * since the previous tick, using InterfaceDebug.interfaceTotals to hold the previous readings.
 */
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

final class TrafficUpdateHandler extends Handler {

    private InterfaceDebug debugActivity;

    TrafficUpdateHandler(InterfaceDebug activity) {
        debugActivity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        StringBuilder text = new StringBuilder();
        int i = 0;
        // interfaceTotals must hold interfaceNames.size() + 2 entries: one per interface, then the
        // TrafficStats total, then the mobile total.
        while (i < InterfaceDebug.interfaceNames.size()) {
            text.append((String) InterfaceDebug.interfaceNames.get(i)).append("\t\t\t\t");
            File rxFile = new File("/sys/class/net/" + (String) InterfaceDebug.interfaceNames.get(i) + "/statistics/rx_bytes");
            File txFile = new File("/sys/class/net/" + (String) InterfaceDebug.interfaceNames.get(i) + "/statistics/tx_bytes");
            try {
                FileReader rxFileReader = new FileReader(rxFile);
                FileReader txFileReader = new FileReader(txFile);
                BufferedReader rxReader = new BufferedReader(rxFileReader);
                BufferedReader txReader = new BufferedReader(txFileReader);
                // rx + tx in KB
                long totalKb = (Long.parseLong(rxReader.readLine()) + Long.parseLong(txReader.readLine())) / 1024L;
                // Integer division by 1024 drops any remainder, so 1536 bytes show as 1 KB.
                String totalText = totalKb + "\t\t\t\t";
                // The second column is the change since the last tick; a stored 2048 and a new
                // 2560 show 512 KB for that second.
                text.append(totalText + (totalKb - (Long) InterfaceDebug.interfaceTotals.get(i)) + "\n");
                InterfaceDebug.interfaceTotals.set(i, Long.valueOf(totalKb));
                rxReader.close();
                txReader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            ++i;
        }
        text.append("getTotalBytes\t\t\t\t");
        long allInterfacesKb = (TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes()) / 1024L;
        String allInterfacesText = allInterfacesKb + "\t\t\t\t";
        text.append(allInterfacesText + (allInterfacesKb - (Long) InterfaceDebug.interfaceTotals.get(i)) + "\n");
        InterfaceDebug.interfaceTotals.set(i, Long.valueOf(allInterfacesKb));
        text.append("getMobileBytes\t\t\t\t");
        // After the loop, i equals the interface count, so i and i + 1 address the two extra
        // slots.
        int j = i + 1;
        long mobileKb = (TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes()) / 1024L;
        String mobileText = mobileKb + "\t\t\t\t";
        text.append(mobileText + (mobileKb - (Long) InterfaceDebug.interfaceTotals.get(j)) + "\n");
        InterfaceDebug.interfaceTotals.set(j, Long.valueOf(mobileKb));
        ((TextView) debugActivity.findViewById(R.id.textview1)).setText(text.toString());
        debugActivity.updateHandler.sendEmptyMessageDelayed(0, 1000L);
    }
}
