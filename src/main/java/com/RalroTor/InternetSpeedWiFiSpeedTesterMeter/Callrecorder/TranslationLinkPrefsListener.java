/*
 * Works like the Main handler but is launched from the Preferences activity: it opens the
 * translation page and shows a toast if no browser can handle it.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;

final class TranslationLinkPrefsListener implements View.OnClickListener {

    private Preferences preferences;

    TranslationLinkPrefsListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {

        try {
            preferences.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.crowdin.net/project/internet-speed-meter/")));
        } catch (Exception e) {
            // Duration 1 is Toast.LENGTH_LONG, so this toast stays on screen longer than the one
            // shown from Main.
            Toast.makeText(preferences.getApplicationContext(), preferences.getString(R.string.no_browser), 1).show();
        }
    }
}
