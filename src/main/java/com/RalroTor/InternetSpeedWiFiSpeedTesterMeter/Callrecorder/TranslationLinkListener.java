/*
 * Click handler on Main that opens the translation project page in a browser, or shows a short
 * no-browser toast when nothing can open it.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;

final class TranslationLinkListener implements View.OnClickListener {

    private Main mainActivity;

    TranslationLinkListener(Main mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View view) {

        try {
            // startActivity throws ActivityNotFoundException when no app handles the VIEW intent,
            // and the broad catch turns that or any other failure into the toast.
            mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.crowdin.net/project/internet-speed-meter/")));
        } catch (Exception e) {
            Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getString(R.string.no_browser), Toast.LENGTH_SHORT).show();
        }
    }
}
