/*
 * Starts SpeedMeterService on any broadcast it receives, without checking the action; Main
 * re-enables this receiver when temp_exit is set.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MainBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        intent.getAction();
        context.startService(new Intent(context, SpeedMeterService.class));
    }
}
