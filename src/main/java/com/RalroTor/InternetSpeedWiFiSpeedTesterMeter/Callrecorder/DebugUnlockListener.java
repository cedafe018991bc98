/*
 * Hidden tap counter on a button: each tap adds one to the number shown, and once the text reads
 * 10 or more, every further tap also opens InterfaceDebug.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

final class DebugUnlockListener implements View.OnClickListener {

    private final Button countButton;
    private Preferences preferences;

    DebugUnlockListener(Preferences preferences, Button even0Debug) {
        this.preferences = preferences;
        this.countButton = even0Debug;
    }

    @Override
    public final void onClick(View view) {
        // The button text must always parse as an int, or both parseInt calls throw.
        if (Integer.parseInt(countButton.getText().toString()) >= 10)
            preferences.startActivity(new Intent(preferences, InterfaceDebug.class));
        countButton.setText(new StringBuilder(String.valueOf(1 + Integer.parseInt(countButton.getText().toString()))).toString());
    }
}
