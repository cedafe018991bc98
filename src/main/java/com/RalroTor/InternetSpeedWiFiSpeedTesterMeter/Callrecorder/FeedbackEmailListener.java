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

/**
 * Builds a feedback email from device, app and preference details. It sends this straight to a
 * matching mail app, or else through a chooser.
 */
final class FeedbackEmailListener implements View.OnClickListener {

    private final SharedPreferences prefs;
    private InterfaceDebug activity;

    FeedbackEmailListener(InterfaceDebug activity, SharedPreferences prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public final void onClick(View paramAnonymousView) {
        String str2;
        TextView localTextView = (TextView) activity.findViewById(R.id.textview1);
        StringBuilder localStringBuilder = new StringBuilder();
        // The list of interface names is added only when either stored interface index is still at
        // its default of 0.
        if ((prefs.getInt("wifi_interface", 0) == 0) || (prefs.getInt("mob_interface", 0) == 0))
            try {
                // list() returns null if the directory can't be read. The exception that follows
                // is caught and logged, and the interface list is left out.
                String[] arrayOfString = new File("/sys/class/net/").list();
                localStringBuilder.append("\nInterfaces=");
                int i = arrayOfString.length;
                int j = 0;
                while (j < i) {
                    String str1 = arrayOfString[j];
                    // Every name, including the last, is followed by ", ".
                    localStringBuilder.append(str1).append(", ");
                    ++j;
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        try {
            str2 = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            localNameNotFoundException.printStackTrace();
            // The body shows "unknown" if this package can't be found.
            str2 = "unknown";
        }
        // The body includes the debug text shown on screen and every entry of both the main
        // preferences and the "netdate" preferences.
        String str3 = "Android Version=" + Build.VERSION.RELEASE + "\n" + "App Version=" + str2 + "\n" + "Brand=" + Build.BRAND + " " + Build.DEVICE + " (" + Build.MODEL + ")" + "\n" + "Build=" + Build.DISPLAY + localStringBuilder.toString() + "\n" + "WiFi_Iface=" + prefs.getInt("wifi_interface", 0) + " " + "Mob_Iface=" + prefs.getInt("mob_interface", 0) + "\n" + "Locale=" + Locale.getDefault().getDisplayLanguage() + "-" + Locale.getDefault().getDisplayCountry() + "\n" + localTextView.getText() + "\n\n" + prefs.getAll().toString() + "\n\n" + activity.getSharedPreferences("netdate", Context.MODE_PRIVATE).getAll().toString() + "\n";
        Intent localIntent1 = new Intent("android.intent.action.SEND");
        localIntent1.setType("text/plain");
        PackageManager localPackageManager = activity.getPackageManager();
        List<ResolveInfo> localList = localPackageManager.queryIntentActivities(localIntent1, 0);
        // last Gmail activity found, if any
        ResolveInfo localResolveInfo = null;
        // When several activities match, the last one in the list is used.
        for (ResolveInfo localResolveInfo1 : localList) {
            // A match is a package ending in ".gm" or an activity name that contains "gmail" in
            // any case.
            if ((localResolveInfo1.activityInfo.packageName.endsWith(".gm")) || (localResolveInfo1.activityInfo.name.toLowerCase().contains("gmail")))
                localResolveInfo = localResolveInfo1;
        }
        if (localResolveInfo != null) {
            localIntent1.setClassName(localResolveInfo.activityInfo.packageName, localResolveInfo.activityInfo.name);
            localIntent1.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
            localIntent1.putExtra("android.intent.extra.SUBJECT", "Internet Speed:WiFi Speed Tester Meter" + " - Feedback");
            localIntent1.putExtra("android.intent.extra.TEXT", str3);
            activity.startActivity(localIntent1);
            return;
        }
        // Fallback when nothing matched: the user picks the app from a chooser.
        Intent localIntent2 = new Intent("android.intent.action.SEND");
        localIntent2.setType("message/rfc822");
        localIntent2.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
        localIntent2.putExtra("android.intent.extra.SUBJECT", "Internet Speed:WiFi Speed Tester Meter" + " - Feedback");
        localIntent2.putExtra("android.intent.extra.TEXT", str3);
        activity.startActivity(Intent.createChooser(localIntent2, activity.getString(R.string.send_mail)));
    }
}
