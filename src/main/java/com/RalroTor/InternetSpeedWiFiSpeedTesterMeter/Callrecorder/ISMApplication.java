/*
 * Stores the application in a static field during onCreate so code without a Context can fetch it;
 * calls made earlier would dereference null.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.app.Application;
import android.content.Context;

public class ISMApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        appContext = this;
        super.onCreate();
    }

    public static Context getAppContext() {
        return appContext.getApplicationContext();
    }

}
