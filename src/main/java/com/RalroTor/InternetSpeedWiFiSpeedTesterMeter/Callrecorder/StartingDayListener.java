/*
 * Single-choice handler for the starting day of the month: it stores the day, shows it in the
 * summary and sends PermanentBroadcast a date-changed broadcast.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;

final class StartingDayListener implements DialogInterface.OnClickListener {

    private Preferences preferences;
    private final TextView summaryView;

    StartingDayListener( Preferences preferences, TextView summaryView) {
        this.preferences = preferences;
        this.summaryView = summaryView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is zero-based, so the first list item stores day 1 and the tenth stores day 10.
        preferences.preferences.edit().putInt("startingDay", which + 1).commit();
        summaryView.setText(new StringBuilder(String.valueOf(preferences.resources.getString(R.string.starting_day_of_month_summary))).append(" ").append(preferences.preferences.getInt("startingDay", 1)).toString());
        Intent intent = new Intent(preferences.getApplicationContext(), PermanentBroadcast.class);
        intent.setAction("com.sourabh.ACTION_DATE_CHANGED");
        // Setting the package together with the explicit class keeps the broadcast within this
        // app.
        intent.setPackage(preferences.getPackageName());
        preferences.sendBroadcast(intent);
        dialog.dismiss();
    }
}
