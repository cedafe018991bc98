package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.os.Handler;
import android.os.Message;

/**
 * Runs once a second. It recomputes today's mobile usage (speedY) and Wi-Fi usage (speedZ) in MB,
 * then refreshes every usage label.
 */
final class SpeedUpdateHandler extends Handler {

    @Override
    public final void handleMessage(Message message) {
        if (SpeedMeterService.isMobileConnected) {
            short interfaceIndex = (short) Main.prefs.getInt("mob_interface", 0);
            float interfaceTraffic = TrafficStats1.mobileTotal(interfaceIndex);
            // Mobile MB = (today1 + current counter − received1) / 1048576. An unset received1
            // defaults to the current counter, so it adds nothing. Example: today1 5242880,
            // received1 100000000, counter 101048576 gives 6 MB.
            Main.speedY = (Main.prefs.getFloat("today1", 0) - Main.prefs.getFloat("received1", TrafficStats1.mobileTotal(interfaceIndex)) + interfaceTraffic) / 1048576F;
            // A negative result means the counter is below received1. Only the stored today1 is
            // then shown, and this branch leaves received1 as it is.
            if (Main.speedY < 0) {
                Main.speedY = Main.prefs.getFloat("today1", 0) / 1048576F;
            }
            // The current Wi-Fi session bytes are added only in the two connected branches. With
            // no connection, only the stored today2 counts.
            Main.speedZ = (SpeedMeterService.pendingBytes + Main.prefs.getFloat("today2", 0)) / 1048576F;
            Main.currentSpeed = Main.speedY + Main.speedZ;
        } else {
            if (SpeedMeterService.isWifiConnected) {
                // The mobile interface index is read here too, because mobile usage is always
                // derived from that interface's counter.
                short interfaceIndex = (short) Main.prefs.getInt("mob_interface", 0);
                Main.speedY = (Main.prefs.getFloat("today1", 0) - Main.prefs.getFloat("received1", TrafficStats1.mobileTotal(interfaceIndex)) + TrafficStats1.mobileTotal(interfaceIndex)) / 1048576F;
                if (Main.speedY < 0) {
                    // Rebases received1 to the current counter so later ticks count from this
                    // point.
                    Main.prefs.edit().putFloat("received1", TrafficStats1.mobileTotal(interfaceIndex)).commit();
                    Main.speedY = Main.prefs.getFloat("today1", 0) / 1048576F;
                }
                Main.speedZ = (SpeedMeterService.pendingBytes + Main.prefs.getFloat("today2", 0)) / 1048576F;
                Main.currentSpeed = Main.speedY + Main.speedZ;
            } else {
                short interfaceIndex = (short) Main.prefs.getInt("mob_interface", 0);
                Main.speedY = (Main.prefs.getFloat("today1", 0) - Main.prefs.getFloat("received1", TrafficStats1.mobileTotal(interfaceIndex)) + TrafficStats1.mobileTotal(interfaceIndex)) / 1048576F;
                if (Main.speedY < 0) {
                    Main.prefs.edit().putFloat("received1", TrafficStats1.mobileTotal(interfaceIndex)).commit();
                    Main.speedY = Main.prefs.getFloat("today1", 0) / 1048576F;
                }
                Main.speedZ = Main.prefs.getFloat("today2", 0) / 1048576F;
                Main.currentSpeed = Main.speedY + Main.speedZ;
            }
        }
        Main.mainText3.setText(Main.formatSpeed(Main.speedZ));
        Main.mainText2.setText(Main.formatSpeed(Main.speedY));
        Main.mainText4.setText(Main.formatSpeed(Main.currentSpeed));
        // Each period figure is its stored sum plus today's live value.
        Main.last30Text1.setText(Main.formatSpeed(Main.last30Mobile + Main.speedY));
        Main.last30Text2.setText(Main.formatSpeed(Main.last30Wifi + Main.speedZ));
        Main.last30Text3.setText(Main.formatSpeed(Main.last30Total + Main.currentSpeed));
        Main.last7Text1.setText(Main.formatSpeed(Main.last7Mobile + Main.speedY));
        Main.last7Text2.setText(Main.formatSpeed(Main.last7Wifi + Main.speedZ));
        Main.last7Text3.setText(Main.formatSpeed(Main.last7Total + Main.currentSpeed));
        Main.thisMonthText1.setText(Main.formatSpeed(Main.thisMonthMobile + Main.speedY));
        Main.thisMonthText2.setText(Main.formatSpeed(Main.thisMonthWifi + Main.speedZ));
        Main.thisMonthText3.setText(Main.formatSpeed(Main.thisMonthTotal + Main.currentSpeed));
        // Colors are reapplied only on the first tick after isResumed is set. The flag is then
        // cleared.
        if (Main.isResumed) {
            Main.mainText3.setTextColor(Main.textColor);
            Main.mainText2.setTextColor(Main.textColor);
            Main.mainText4.setTextColor(Main.textColor);
            Main.last30Text1.setTextColor(Main.textColor);
            Main.last30Text2.setTextColor(Main.textColor);
            Main.last30Text3.setTextColor(Main.textColor);
            Main.last7Text1.setTextColor(Main.textColor);
            Main.last7Text2.setTextColor(Main.textColor);
            Main.last7Text3.setTextColor(Main.textColor);
            Main.thisMonthText1.setTextColor(Main.textColor);
            Main.thisMonthText2.setTextColor(Main.textColor);
            Main.thisMonthText3.setTextColor(Main.textColor);
            Main.mainText3.setBackgroundColor(Main.getAlternateColor());
            Main.mainText2.setBackgroundColor(Main.getAlternateColor());
            Main.mainText4.setBackgroundColor(Main.getAlternateColor());
            Main.last30Text1.setBackgroundColor(Main.getAlternateColor());
            Main.last30Text2.setBackgroundColor(Main.getAlternateColor());
            Main.last30Text3.setBackgroundColor(Main.getAlternateColor());
            Main.last7Text1.setBackgroundColor(Main.getAlternateColor());
            Main.last7Text2.setBackgroundColor(Main.getAlternateColor());
            Main.last7Text3.setBackgroundColor(Main.getAlternateColor());
            Main.thisMonthText1.setBackgroundColor(Main.getAlternateColor());
            Main.thisMonthText2.setBackgroundColor(Main.getAlternateColor());
            Main.thisMonthText3.setBackgroundColor(Main.getAlternateColor());
            Main.isResumed = false;
        }
        // Reschedules with what = 1 to keep the one-second loop going.
        Main.handler.sendEmptyMessageDelayed(1, 1000);
    }
}
