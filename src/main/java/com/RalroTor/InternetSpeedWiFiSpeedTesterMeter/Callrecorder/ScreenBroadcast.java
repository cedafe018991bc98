/*
 * Reacts to screen and unlock broadcasts by adjusting SpeedMeterService's shared static state. It
 * republishes the foreground notification with a new priority, pauses or resumes the speed
 * handler's message 1, and unregisters or registers the RSSI receiver. receiverRegistered carries
 * the registration state across calls, so unregisterReceiver is attempted only when the flag is
 * set. On Lollipop with hideLockscreen set, the notification drops to minimum priority when the
 * screen goes off and is raised again on unlock.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.app.KeyguardManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenBroadcast extends BroadcastReceiver {
    /**
     * Starts true, so the first screen-off attempts to unregister rssiReceiver.
     */
    static boolean receiverRegistered = true;
    /**
     * Time of the last unlock, used to ignore a screen-off that arrives within 400 ms of it.
     */
    private static long lastUserPresentTime = 0;


    @Override
    public void onReceive(Context ctx, Intent intent) {
        intent.getAction();
        if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            // Calling startForeground again with id 1 republishes the same notification, so the
            // raised priority takes effect.
            SpeedMeterService.notification.priority = Notification.PRIORITY_HIGH;
            SpeedMeterService.lastTotalSpeed = 56;

            // remove and add again forShow in relevant pages of lockscreen
            SpeedMeterService.service.startForeground(1, SpeedMeterService.notification);

            SpeedMeterService.screenUnlocked = true;
            lastUserPresentTime = System.currentTimeMillis();

        }
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

            if (SpeedMeterService.isLollipop && SpeedMeterService.hideLockscreen) {
                // make the priority low so that this notification shows on the last page of
                // lockscreen only when the screen turns off
                if(System.currentTimeMillis() - lastUserPresentTime > 400)
                {
                    SpeedMeterService.notification.priority = Notification.PRIORITY_MIN;
                    SpeedMeterService.lastTotalSpeed = 56;

                    SpeedMeterService.service.startForeground(1, SpeedMeterService.notification);
                }
                SpeedMeterService.screenUnlocked = false;
            }
            // stop updates and unregister the receiver while the screen is off
            if (receiverRegistered) {
                SpeedMeterService.speedHandler.removeMessages(1);

                try {
                    ctx.unregisterReceiver(SpeedMeterService.rssiReceiver);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            receiverRegistered = false;
        }
        else {

            // Any other action is handled as the screen coming back on. Priority is raised here
            // only when the keyguard is already unlocked; a locked keyguard is left to the
            // ACTION_USER_PRESENT branch.
            if (SpeedMeterService.isLollipop && SpeedMeterService.hideLockscreen) {
                KeyguardManager keyguard = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);

                if (!keyguard.isKeyguardLocked()) {
                    SpeedMeterService.notification.priority = Notification.PRIORITY_HIGH;
                    SpeedMeterService.lastTotalSpeed = 56;
                    SpeedMeterService.service.startForeground(1, SpeedMeterService.notification);
                }
            }
            // re-register
            receiverRegistered = true;
            // Pending message 1 is removed before a new one is sent, so only one update is queued.
            SpeedMeterService.speedHandler.removeMessages(1);
            SpeedMeterService.speedHandler.sendEmptyMessage(1);

            SpeedMeterService.lastTotalSpeed = 56;
            ctx.registerReceiver(SpeedMeterService.rssiReceiver, SpeedMeterService.rssiFilter);
        }
    }
}
