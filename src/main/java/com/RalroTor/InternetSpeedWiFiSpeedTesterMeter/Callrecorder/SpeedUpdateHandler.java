/*
 * Main-thread Handler behind the usage screen: each message rebuilds today's mobile, Wi-Fi and
 * total figures from stored preference counters, the live mobile traffic counter and the service's
 * pending bytes, then writes them to static text views on Main. The 30-day, 7-day and this-month
 * labels add today's value to totals already held on Main. It keeps itself running by re-posting a
 * message, and it depends on static fields of Main and SpeedMeterService being set before the
 * first message arrives.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.os.Handler;
import android.os.Message;

/**
 * Runs once a second. It recomputes today's mobile usage (todayMobile) and Wi-Fi usage (todayWifi) in MB,
 * then refreshes every usage label.
 */
final class SpeedUpdateHandler extends Handler {

    @Override
    public final void handleMessage(Message message) {
        if (SpeedMeterService.isMobileConnected) {
            // today1 holds bytes counted earlier today and received1 the counter reading they were
            // counted up to, so today = today1 + current - received1; with today1 10485760,
            // received1 5000000 and current 6048576 this gives 11534336 bytes, which is 11 MB at
            // 1048576 bytes per MB. An unset received1 defaults to the current reading, leaving
            // today1 alone.
            short interfaceIndex = (short) Main.prefs.getInt("mob_interface", 0);
            float interfaceTraffic = TrafficStats1.mobileTotal(interfaceIndex);
            Main.todayMobile = (Main.prefs.getFloat("today1", 0) - Main.prefs.getFloat("received1", TrafficStats1.mobileTotal(interfaceIndex)) + interfaceTraffic) / 1048576F;
            // A negative result means the counter has dropped below received1, so only the stored
            // today1 is shown; this branch leaves received1 as it is.
            if (Main.todayMobile < 0) {
                Main.todayMobile = Main.prefs.getFloat("today1", 0) / 1048576F;
            }
            // While mobile or Wi-Fi is connected, the Wi-Fi figure adds
            // SpeedMeterService.pendingBytes to the stored today2.
            Main.todayWifi = (SpeedMeterService.pendingBytes + Main.prefs.getFloat("today2", 0)) / 1048576F;
            Main.todayTotal = Main.todayMobile + Main.todayWifi;
        } else {
            if (SpeedMeterService.isWifiConnected) {
                short interfaceIndex = (short) Main.prefs.getInt("mob_interface", 0);
                Main.todayMobile = (Main.prefs.getFloat("today1", 0) - Main.prefs.getFloat("received1", TrafficStats1.mobileTotal(interfaceIndex)) + TrafficStats1.mobileTotal(interfaceIndex)) / 1048576F;
                if (Main.todayMobile < 0) {
                    // With mobile not connected, received1 is moved to the current reading, so
                    // later ticks measure from that point instead of staying negative.
                    Main.prefs.edit().putFloat("received1", TrafficStats1.mobileTotal(interfaceIndex)).commit();
                    Main.todayMobile = Main.prefs.getFloat("today1", 0) / 1048576F;
                }
                Main.todayWifi = (SpeedMeterService.pendingBytes + Main.prefs.getFloat("today2", 0)) / 1048576F;
                Main.todayTotal = Main.todayMobile + Main.todayWifi;
            } else {
                short interfaceIndex = (short) Main.prefs.getInt("mob_interface", 0);
                Main.todayMobile = (Main.prefs.getFloat("today1", 0) - Main.prefs.getFloat("received1", TrafficStats1.mobileTotal(interfaceIndex)) + TrafficStats1.mobileTotal(interfaceIndex)) / 1048576F;
                if (Main.todayMobile < 0) {
                    Main.prefs.edit().putFloat("received1", TrafficStats1.mobileTotal(interfaceIndex)).commit();
                    Main.todayMobile = Main.prefs.getFloat("today1", 0) / 1048576F;
                }
                // With neither connection up, only the stored Wi-Fi bytes count.
                Main.todayWifi = Main.prefs.getFloat("today2", 0) / 1048576F;
                Main.todayTotal = Main.todayMobile + Main.todayWifi;
            }
        }
        Main.todayText2.setText(Main.formatMegabytes(Main.todayWifi));
        Main.todayText1.setText(Main.formatMegabytes(Main.todayMobile));
        Main.todayText3.setText(Main.formatMegabytes(Main.todayTotal));
        // Each period label shows its stored total plus today's live figure, so these sums change
        // on every tick.
        Main.last30Text1.setText(Main.formatMegabytes(Main.last30Mobile + Main.todayMobile));
        Main.last30Text2.setText(Main.formatMegabytes(Main.last30Wifi + Main.todayWifi));
        Main.last30Text3.setText(Main.formatMegabytes(Main.last30Total + Main.todayTotal));
        Main.last7Text1.setText(Main.formatMegabytes(Main.last7Mobile + Main.todayMobile));
        Main.last7Text2.setText(Main.formatMegabytes(Main.last7Wifi + Main.todayWifi));
        Main.last7Text3.setText(Main.formatMegabytes(Main.last7Total + Main.todayTotal));
        Main.thisMonthText1.setText(Main.formatMegabytes(Main.thisMonthMobile + Main.todayMobile));
        Main.thisMonthText2.setText(Main.formatMegabytes(Main.thisMonthWifi + Main.todayWifi));
        Main.thisMonthText3.setText(Main.formatMegabytes(Main.thisMonthTotal + Main.todayTotal));
        // isResumed lets the colours be applied once after a resume; clearing the flag means later
        // ticks update only the text.
        if (Main.isResumed) {
            Main.todayText2.setTextColor(Main.textColor);
            Main.todayText1.setTextColor(Main.textColor);
            Main.todayText3.setTextColor(Main.textColor);
            Main.last30Text1.setTextColor(Main.textColor);
            Main.last30Text2.setTextColor(Main.textColor);
            Main.last30Text3.setTextColor(Main.textColor);
            Main.last7Text1.setTextColor(Main.textColor);
            Main.last7Text2.setTextColor(Main.textColor);
            Main.last7Text3.setTextColor(Main.textColor);
            Main.thisMonthText1.setTextColor(Main.textColor);
            Main.thisMonthText2.setTextColor(Main.textColor);
            Main.thisMonthText3.setTextColor(Main.textColor);
            Main.todayText2.setBackgroundColor(Main.getAlternateColor());
            Main.todayText1.setBackgroundColor(Main.getAlternateColor());
            Main.todayText3.setBackgroundColor(Main.getAlternateColor());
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
        // Re-posting what 1 after 1000 ms keeps the one-second loop going; without it the labels
        // stop changing after a single update.
        Main.handler.sendEmptyMessageDelayed(1, 1000);
    }
}
