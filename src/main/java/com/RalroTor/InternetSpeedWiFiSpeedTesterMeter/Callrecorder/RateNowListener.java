/*
 * Adds nothing to the inherited onClick, so rating and buying open the same store listing.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

/**
 * The rate dialog's "rate now" button: opens the app's store page like the Play Store button.
 */
final class RateNowListener extends PlayStoreListener {

    RateNowListener(Main mainActivity) {
        super(mainActivity);
    }
}
