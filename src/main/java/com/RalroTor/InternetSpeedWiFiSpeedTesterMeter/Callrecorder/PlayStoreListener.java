/*
 * Turns a dialog button press into a view intent for the app's store listing, started from the
 * activity given at construction. The dialog and the button index are ignored. The web form is
 * tried only when starting the market-scheme intent throws.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The buy prompt's Play Store button: opens the app's store page, or its http form when nothing
 * handles the market link (as settings row 10 does).
 */
class PlayStoreListener implements DialogInterface.OnClickListener {

    /**
     * Kept only so onClick has something to call startActivity on.
     */
    private Activity activity;

    PlayStoreListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://market.android.com/details?id=com.RalroTor.meter.InternetSpeedWiFiSpeedTesterMeter")));
        } catch (Exception e) {
            // Reached when nothing resolves the market scheme; if this start also throws, the
            // exception leaves onClick uncaught.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://market.android.com/details?id=com.RalroTor.meter.InternetSpeedWiFiSpeedTesterMeter")));
        }
    }
}
