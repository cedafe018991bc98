/*
 * Single-choice handler for the language list: it stores the chosen language code, shows its name,
 * then restarts the main screen so the choice applies.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

final class LanguageChoiceListener implements DialogInterface.OnClickListener {

    private final String[] languageCodes;
    private final String[] languageNames;
    private final TextView nameView;
    private Preferences preferences;

    /**
     * Both arrays are indexed by the same which, so they must be parallel, and the names array
     * must really be a String[] at runtime or the cast throws.
     */
    LanguageChoiceListener(Preferences preferences, String[] languageCodes, TextView nameView, CharSequence[] languageNames) {
        this.preferences = preferences;
        this.languageCodes = languageCodes;
        this.nameView = nameView;
        this.languageNames = (String[]) languageNames;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // commit writes synchronously, so the value is saved before Main is relaunched and reads
        // it.
        preferences.preferences.edit().putString("language", languageCodes[which]).commit();
        nameView.setText(languageNames[which]);
        // Stops the service and relaunches Main with FLAG_ACTIVITY_CLEAR_TASK, which
        // needs FLAG_ACTIVITY_NEW_TASK, so the chosen language takes effect.
        preferences.context.stopService(new Intent(preferences.context, SpeedMeterService.class));
        Intent intent = new Intent(preferences.getApplicationContext(), Main.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        preferences.startActivity(intent);
        dialog.dismiss();
    }

}
