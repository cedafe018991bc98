/*
 * Turns a Wi-Fi signal-strength broadcast into a percentage string in
 * SpeedMeterService.signalText, and does so only while SpeedMeterService.isWifiConnected is true.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RssiBroadcast extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        if (SpeedMeterService.isWifiConnected) {

            // The formula maps -100 to 0 and -55 to 100 using integer division, so -70 gives
            // 30*100/45 = 66. A missing extra defaults to -100, which yields an empty string.
            int signalLevel = intent.getIntExtra("newRssi", -100);
            // Convert the rssi to a percentage
            int level = ((signalLevel + 100) * 100) / 45;

            // Readings above -55 give more than 100 and are clamped; readings of -100 or below
            // clear the text.
            if(level > 100) {
                SpeedMeterService.signalText = "100%";
            }
            else if(level <= 0) {
                SpeedMeterService.signalText = "";
            }
            else {
                SpeedMeterService.signalText = level + "%";
            }
        }

    }

}
