/*
 * Dialog button handler that ignores which button was pressed and calls
 * Preferences.sendFeedbackEmail with the activity's context and an empty string.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.content.DialogInterface;

final class ResetDataListener implements DialogInterface.OnClickListener {

    private Preferences preferences;

    ResetDataListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Preferences.sendFeedbackEmail(preferences.context, "");
    }
}
