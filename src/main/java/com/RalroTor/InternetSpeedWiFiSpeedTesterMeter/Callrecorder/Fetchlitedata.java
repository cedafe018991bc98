/*
 * Answers a broadcast by gathering stored daily traffic figures and today's live counters, then
 * broadcasting them back only to one named package. The dated totals come from the "netdate"
 * preferences, and the running totals come from the "net" preferences plus the TrafficStats1
 * counters. State kept by SpeedMeterService is read when the Wi‑Fi delta cannot be used.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class Fetchlitedata extends BroadcastReceiver {
    @Override
    public void onReceive(Context myContext, Intent intent) {
        try {
            // only answer when the lite app is signed with one of the known certificates
            int signatureHash = myContext.getPackageManager()
                    .getPackageInfo("com.RalroTor.meter.InternetSpeedWiFiSpeedTesterMeter",
                            PackageManager.GET_SIGNATURES).signatures[0].hashCode();
            if (signatureHash == -287497465 || signatureHash == -209217845) {
         SharedPreferences net =
                    myContext.getSharedPreferences("net", Context.MODE_PRIVATE);
            SharedPreferences pref =
                    myContext.getSharedPreferences("netdate", Context.MODE_PRIVATE);
            SimpleDateFormat sdf =
                    new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            // If a fixed local date formatted with Locale.US does not give the expected string, the
            // default-locale formatter is used instead.
            String tmp = sdf.format(new GregorianCalendar(2014, Calendar.NOVEMBER, 8).getTime());
            if(!tmp.equals("08-11-2014"))
                sdf =  new SimpleDateFormat("dd-MM-yyyy");
            Calendar calendar = Calendar.getInstance();
            // The loop fills indices 0 to 28 only, so index 29 of both arrays stays 0.
            float[] pf1st = new float[30];
            float[] pf2nd = new float[30];
            for (int i = 0; i < 29; i++) {
                // The calendar moves back before each format, so today is never included and index
                // 0 holds yesterday.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                String date = "";
                date = sdf.format(calendar.getTime());
               // Keys are "1" or "2" followed by the dd-MM-yyyy string, and days never stored read
               // as 0.
               float f1st = pref.getFloat("1" + date, 0);
               float f2nd = pref.getFloat("2" + date, 0);
                pf1st[i] = f1st;
                pf2nd[i] = f2nd;
            }

            Intent myI = new Intent();
            myI.setAction("com.ism.get.lite.data");
            myI.setPackage("com.RalroTor.meter.InternetSpeedWiFiSpeedTesterMeter");
            myI.putExtra("prefsdata1", pf1st);
            myI.putExtra("prefsdata2", pf2nd);
            short mob_int = (short) net.getInt("mob_interface", 0);
            float currentMobile = TrafficStats1.mobileTotal(mob_int);
            float r_today1 = net.getFloat("today1", 0);
            float r_received1 = net.getFloat("received1",
                    TrafficStats1.mobileTotal(mob_int));
            // Mobile today is the stored total plus the counter growth since "received1" was
            // saved. When that key is absent, the default is the current counter, so the growth is
            // zero.
            myI.putExtra("today1", r_today1 - r_received1
                    + currentMobile);
            short wifi_int = (short) net.getInt("wifi_interface", 0);
            float currentWifi = TrafficStats1.totalRxBytes(wifi_int)
                    + TrafficStats1.totalTxBytes(wifi_int);
            float wifi_rec = net.getFloat("received2", currentWifi);
            float diff_wifi = currentWifi - wifi_rec;
            // When the counter has not grown, or Wi‑Fi is not marked connected, the stored total
            // plus the service's pending bytes is sent instead of the live delta. The connection
            // flag falls back to the service's static flag when it is absent from the preferences.
            if (diff_wifi <= 0
                    || net.getBoolean("wificonnected", SpeedMeterService.isWifiConnected) == false) {
                myI.putExtra("today2",
                        net.getFloat("today2", 0)
                                + SpeedMeterService.pendingBytes);
            } else {
                myI.putExtra("today2",
                        diff_wifi + net.getFloat("today2", 0));
            }
            // setPackage limits delivery to that one package.
            myContext.sendBroadcast(myI);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

    }
}
