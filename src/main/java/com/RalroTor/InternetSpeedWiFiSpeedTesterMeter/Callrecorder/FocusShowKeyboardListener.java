/*
 * Focus listener that requests the soft keyboard by posting a ShowKeyboardRunnable to the edit
 * text whenever focus changes.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.view.View;
import android.widget.EditText;

final class FocusShowKeyboardListener implements View.OnFocusChangeListener {

    public Preferences preferences;
    private final EditText editText;

    FocusShowKeyboardListener(Preferences preferences, EditText editText) {
        this.preferences = preferences;
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // hasFocus is ignored, so losing focus posts the request as well.
        editText.post(new ShowKeyboardRunnable(this, editText));
    }
}
