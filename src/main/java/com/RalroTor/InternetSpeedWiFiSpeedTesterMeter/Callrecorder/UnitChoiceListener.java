/*
 * Single-choice handler that switches the speed display between bits and the other unit, saving
 * Use_bits and setting SpeedMeterService.useBits so the running service sees the change.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.content.DialogInterface;
import android.widget.TextView;

final class UnitChoiceListener implements DialogInterface.OnClickListener {

    private final CharSequence[] labels;
    private Preferences preferences;
    private final TextView valueView;

    UnitChoiceListener(Preferences preferences, TextView valueView, CharSequence[] labels) {
        this.preferences = preferences;
        this.valueView = valueView;
        this.labels = labels;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only items 0 and 1 are mapped; any other index leaves the setting unchanged but still
        // resets lastTotalSpeed and closes the dialog.
        if (which == 0) {
            preferences.preferences.edit().putBoolean("Use_bits", true).commit();
            valueView.setText(labels[0]);
            SpeedMeterService.useBits = true;
        } else if (which == 1) {
            preferences.preferences.edit().putBoolean("Use_bits", false).commit();
            valueView.setText(labels[1]);
            SpeedMeterService.useBits = false;
        }
        SpeedMeterService.lastTotalSpeed = 65;
        dialog.dismiss();
    }
}
