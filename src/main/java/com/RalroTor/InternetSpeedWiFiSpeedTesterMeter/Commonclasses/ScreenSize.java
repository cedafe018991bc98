/*
 * Holds the display's pixel width and height, which SplashScreen fills in.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Commonclasses;

public final class ScreenSize {
    static ScreenSize instance = null;
    public int screenWidth = 0;
    public int screenHeight = 0;

    ScreenSize() {
    }
}
