/*
 * Dialog button handler that saves the typed data limit in MB, refreshes the summary label and
 * copies the new limit into SpeedMeterService's static fields so the running service picks it up.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;

final class DataLimitListener implements DialogInterface.OnClickListener {

    private final EditText limitInput;
    private Preferences preferences;
    private final TextView summaryView;

    DataLimitListener(Preferences preferences, EditText limitInput, TextView summaryView) {
        this.preferences = preferences;
        this.limitInput = limitInput;
        this.summaryView = summaryView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        try {
            // Non-numeric text, such as an empty field, throws and is only logged, so the stored
            // limit stays as it was; negative numbers are stored as typed.
            preferences.preferences.edit().putInt("limit", Integer.parseInt(limitInput.getText().toString())).commit();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The label reads the stored value back rather than the typed text, so after a parse
        // failure it still shows the old limit; input 500 gives the summary string, a space, 500,
        // a space and the MB string.
        summaryView.setText(new StringBuilder(String.valueOf(preferences.resources.getString(R.string.data_usage_limit_summary))).append(" ").append(preferences.preferences.getInt("limit", 0)).append(" ").append(preferences.resources.getString(R.string.MB)).toString());
        preferences.onCreate(null);
        SpeedMeterService.dataLimit = preferences.preferences.getInt("limit", 0);
        if (SpeedMeterService.dataLimit == 0)
            SpeedMeterService.signalText = "";
        SpeedMeterService.lastTotalSpeed = 65;
    }
}
