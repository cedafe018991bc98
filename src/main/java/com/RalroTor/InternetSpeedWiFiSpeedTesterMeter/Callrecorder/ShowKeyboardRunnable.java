/*
 * Runnable posted by FocusShowKeyboardListener that asks the system input method service to show
 * the soft keyboard for one edit text, reaching that service through the listener's Preferences
 * activity.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowKeyboardRunnable implements Runnable {

    private final EditText editText;
    /**
     * Held only so that run can reach the listener's public preferences field.
     */
    private FocusShowKeyboardListener focusListener;

    ShowKeyboardRunnable(FocusShowKeyboardListener focusListener, EditText editText) {
        this.focusListener = focusListener;
        this.editText = editText;
    }

    /**
     * "input_method" is the input method service name, and flag 1 is SHOW_IMPLICIT.
     */
    @Override
    public final void run() {
        ((InputMethodManager) focusListener.preferences.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 1);
    }
}
