/*
 * Collects device, app and network-interface details plus every stored preference into a
 * plain-text body and sends it as a feedback email. onClick reads the text view of the
 * InterfaceDebug activity, so it must run while that layout is shown. It sends directly to a mail
 * app whose package ends in .gm or whose class name contains gmail if one is installed, and
 * otherwise opens a system chooser limited to email apps.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

final class FeedbackEmailListener implements View.OnClickListener {

    private final SharedPreferences prefs;
    private InterfaceDebug activity;

    FeedbackEmailListener(InterfaceDebug activity, SharedPreferences prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public final void onClick(View view) {
        String versionName;
        TextView debugText = (TextView) activity.findViewById(R.id.textview1);
        StringBuilder interfaceList = new StringBuilder();
        // Interface names are listed only when either stored interface index is still 0, the
        // default for an unset key.
        if ((prefs.getInt("wifi_interface", 0) == 0) || (prefs.getInt("mob_interface", 0) == 0))
            try {
                String[] interfaceNames = new File("/sys/class/net/").list();
                // The header is appended before listing, so if list() returns null the exception
                // that follows is caught and the body keeps an empty Interfaces= line.
                interfaceList.append("\nInterfaces=");
                int i = interfaceNames.length;
                int j = 0;
                while (j < i) {
                    String name = interfaceNames[j];
                    // Each name is followed by a comma and a space, including the last, for
                    // example wlan0, rmnet0, with the separator left at the end.
                    interfaceList.append(name).append(", ");
                    ++j;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A lookup failure for the app's own package falls back to the literal unknown, so the
            // report is still sent.
            versionName = "unknown";
        }
        // Dumps every entry of both this preference file and the netdate file, so the body grows
        // with each stored key.
        String body = "Android Version=" + Build.VERSION.RELEASE + "\n" + "App Version=" + versionName + "\n" + "Brand=" + Build.BRAND + " " + Build.DEVICE + " (" + Build.MODEL + ")" + "\n" + "Build=" + Build.DISPLAY + interfaceList.toString() + "\n" + "WiFi_Iface=" + prefs.getInt("wifi_interface", 0) + " " + "Mob_Iface=" + prefs.getInt("mob_interface", 0) + "\n" + "Locale=" + Locale.getDefault().getDisplayLanguage() + "-" + Locale.getDefault().getDisplayCountry() + "\n" + debugText.getText() + "\n\n" + prefs.getAll().toString() + "\n\n" + activity.getSharedPreferences("netdate", Context.MODE_PRIVATE).getAll().toString() + "\n";
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(sendIntent, 0);
        // last Gmail activity found, if any
        ResolveInfo gmailActivity = null;
        // The class name is lower-cased before matching, but the .gm package test is
        // case-sensitive.
        for (ResolveInfo info : activities) {
            if ((info.activityInfo.packageName.endsWith(".gm")) || (info.activityInfo.name.toLowerCase().contains("gmail")))
                gmailActivity = info;
        }
        if (gmailActivity != null) {
            sendIntent.setClassName(gmailActivity.activityInfo.packageName, gmailActivity.activityInfo.name);
            sendIntent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
            sendIntent.putExtra("android.intent.extra.SUBJECT", "Internet Speed:WiFi Speed Tester Meter" + " - Feedback");
            sendIntent.putExtra("android.intent.extra.TEXT", body);
            activity.startActivity(sendIntent);
            return;
        }
        Intent chooserIntent = new Intent("android.intent.action.SEND");
        // message/rfc822 limits the chooser to apps that declare email handling, unlike the
        // text/plain type used for the direct send.
        chooserIntent.setType("message/rfc822");
        chooserIntent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
        chooserIntent.putExtra("android.intent.extra.SUBJECT", "Internet Speed:WiFi Speed Tester Meter" + " - Feedback");
        chooserIntent.putExtra("android.intent.extra.TEXT", body);
        activity.startActivity(Intent.createChooser(chooserIntent, activity.getString(R.string.send_mail)));
    }
}
