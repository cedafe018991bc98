/*
 * Runs as a background service that keeps an ongoing status-bar notification and the day's mobile
 * and Wi-Fi byte totals. onCreate must run first: it applies the chosen language, builds the
 * notification and layout, registers the screen and RSSI receivers, and fills the label and unit
 * suffix strings that formatBytes and formatSpeed append. Each onStartCommand checks for a new day
 * and then calls refreshService. refreshService folds new Wi-Fi bytes into the stored "today2"
 * total, sorts the active network into mobile, Wi-Fi or other, and leaves the byte baseline for
 * the next speed tick in package-visible static fields. onDestroy stores the last Wi-Fi bytes and
 * unregisters everything.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SpeedMeterService extends Service
{
    /**
     * Set to the running instance in onCreate, once the layout and preferences are in place.
     */
    static Service service;
    static SharedPreferences prefs;
    /**
     * Raw receive and send counters saved by refreshService as the starting point of the next
     * speed difference.
     */
    static long lastRxBytes;
    static long lastTxBytes;
    static int notifIcon;
    static int baseIconId;
    static float todayBytes;
    static boolean statusFlag;
    static int counter;
    static int totalSpeed, uploadSpeed, downloadSpeed;
    private static long notifTime;
    private static String mbSuffix, gbSuffix, bpsSuffix, byteRateSuffix,
            kbpsSuffix, kBpsSuffix, mbpsSuffix, mBpsSuffix;
    private static BroadcastReceiver screenReceiver;
    static int pendingCount, tickCount;
    static float lastTotalSpeed;
    static int dataLimit;
    static float speedValue;
    static float thisMonthMobile;
    static boolean hideLockscreen;
    static RemoteViews contentView;
    static RemoteViews remoteViews;
    static int layoutId;
    static String mobileLabel, wifiLabel, speedLabel, upLabel, downLabel,
            warningLabel, usedLabel;
    static PendingIntent contentIntent;
    static BroadcastReceiver rssiReceiver;
    static IntentFilter rssiFilter;
    static Notification notification = new Notification();
    static CharSequence notifText = "";
    // formats used for strings
    static DecimalFormat wholeFormat = new DecimalFormat("##");
    static DecimalFormat oneDecFormat = new DecimalFormat("##.#");
    static CharSequence mobileUsage = null;
    static int speedCounter = 0;
    static int resetFlag = 0;
    /**
     * Only message 1 is used: onCreate queues it, and onDestroy removes it to stop the ticks.
     */
    static Handler speedHandler = new TrafficUpdateHandler2();
    /**
     * findInterface reads slots 0 to 39 as earlier byte totals of the entries under
     * /sys/class/net, and slot 41 as the entry count those totals belong to. No code in this class
     * writes to it.
     */
    static long[] interfaceBytes = new long[42];
    private static DecimalFormat twoDecFormat = new DecimalFormat("##.##");
    static CharSequence wifiUsage = null;
    static CharSequence ssid = null;
    static float totalBytes = 0;
    static long txBytes = 0;
    static long rxBytes = 0;
    static float lastTotalBytes;
    static long pendingBytes = 0;
    /**
     * Interface ids reloaded from preferences by every refreshService call. In TrafficStats1, ids
     * 0 and -5 read the platform TrafficStats counters.
     */
    static short wifiInterface = 0;
    static short mobileInterface = 0;
    static CharSequence signalText = "";
    static StringBuilder textBuilder = new StringBuilder();
    /**
     * Picks the bit suffixes in formatSpeed. The number passed in is not scaled.
     */
    static boolean useBits = false;
    static boolean hasTelephony = true;
    static boolean isMobileConnected = false;
    static boolean isWifiConnected = false;
    static boolean isOtherConnected = false;
    static boolean showUpDown = false;
    static float todayMobileBytes = 0;
    static float mobileUsageKb, mobileUsageMb;
    static boolean isLollipop = false;
    static boolean useActionBar = Build.VERSION.SDK_INT >= 11;
    static boolean screenUnlocked = true;

    static {
        // Lets later code test for API 21 and up with a field read instead of repeating the
        // version check.
        if (Build.VERSION.SDK_INT >= 21)
            isLollipop = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        prefs = getSharedPreferences("net", Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before setup continues. onDestroy
        // sets it back to false.
        prefs.edit().putBoolean("ServiceRunning", true).commit();
        String lang = prefs.getString("language", "default");
        Configuration c = getApplicationContext().getResources().getConfiguration();
        // Region variants need the two-argument Locale. new Locale("pt_BR") would treat the whole
        // string as a language code.
        if (lang.equals("default")) {
            c.locale = Locale.getDefault();
        } else if (lang.equals("pt_BR")) {
            c.locale = new Locale("pt", "BR");
        } else if (lang.equals("zh_CN")) {
            c.locale = new Locale("zh", "CN");
        } else if (lang.equals("zh_TW")) {
            c.locale = new Locale("zh", "TW");
        } else if (lang.equals("sr_ZZ")){
            c.locale = new Locale("sr", "ZZ");
        } else {
            c.locale = new Locale(lang);
          }
        // Must come before the getString calls below, so the labels and suffixes use the chosen
        // language.
        getApplicationContext().getResources().updateConfiguration(c, getApplicationContext().getResources().getDisplayMetrics());

        // set up pending intent for tapping the
        // statusbar notification
        @SuppressWarnings("unused")
        NotificationManager notManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, Main.class), 0);
        if (isLollipop) {
            // On API 21 and up the notification gets time 0. Older versions stamp it with the
            // start time.
            notifTime = 0;
        } else {
            notifTime = System.currentTimeMillis();
        }
        notifIcon = R.drawable.wkb000;
        notification = new Notification(notifIcon, null,
                notifTime);

        notification.contentIntent = contentIntent;
        // mark the notification as an ongoing event
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // The priority field only exists from API 16, so older versions use the flag instead.
        if (Build.VERSION.SDK_INT < 16) {
            notification.flags |= Notification.FLAG_HIGH_PRIORITY;
        }

        // Four layouts: right-to-left or left-to-right, each with a bold variant chosen by
        // "UseBold", which defaults to true.
        if (isRtlLanguage(this)) {
            if (prefs.getBoolean("UseBold", true)) {
                layoutId = R.layout.notification_1_rtl;
            } else {
                layoutId = R.layout.notification_2_rtl;
            }
        } else {
            if (prefs.getBoolean("UseBold", true)) {
                layoutId = R.layout.notification_1;
            } else {
                layoutId = R.layout.notification_2;
            }
        }

        // Below API 16 the right-to-left choice is undone: the locale becomes en_US and a
        // left-to-right layout is used. The labels read later in onCreate therefore come out in
        // English.
        if (SpeedMeterService.isRtlLanguage(this) && Build.VERSION.SDK_INT < 16) {
            c.locale = new Locale("en", "US");
            getApplicationContext().getResources().updateConfiguration(c, getApplicationContext().getResources().getDisplayMetrics());
            if (prefs.getBoolean("UseBold", true)) {
                layoutId = R.layout.notification_1;
            } else {
                layoutId = R.layout.notification_2;
            }
        }

        if (Build.VERSION.SDK_INT >= 16) {
            notification.priority = Notification.PRIORITY_HIGH;
        }

        // initialize the remote views instance
        remoteViews = new RemoteViews(getPackageName(), layoutId);
        hideLockscreen = prefs.getBoolean("hide_lockscreen_notif", false);

        dataLimit = prefs.getInt("limit", 0);
        service = this;
        // register screen state broadcast receiver
        screenReceiver = new ScreenBroadcast();
        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        // With the hide option on API 21 and up, unlock events (ACTION_USER_PRESENT) are also
        // received, at priority 1000.
        if(isLollipop && hideLockscreen){
            screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);
            screenStateFilter.setPriority(1000);
        }

        registerReceiver(screenReceiver, screenStateFilter);

        rssiReceiver = new RssiBroadcast();
        rssiFilter = new IntentFilter();
        rssiFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        baseIconId = R.drawable.wkb000;

        // Telephony counts as present if the feature is declared or was remembered earlier.
        // Otherwise an active mobile network proves it, and "hasFeatureTelephony" is stored so
        // later starts skip this check.
        if (getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.telephony") || prefs.getBoolean("hasFeatureTelephony", false)) {
            hasTelephony = true;
        } else {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                hasTelephony = true;
                prefs.edit().putBoolean("hasFeatureTelephony", true).commit();
            } else {
                hasTelephony = false;
            }
        }

        showUpDown = prefs.getBoolean("show_up_and_down", false);
        useBits = prefs.getBoolean("Use_bits", false);
        // formatBytes and formatSpeed append these fields. They are null until this point of
        // onCreate. The rate suffixes end in three spaces as padding.
        mbSuffix = " " + getString(R.string.MB);
        gbSuffix = " " + getString(R.string.GB);
        // initialize suffixes for formatRate function
        bpsSuffix = " " + getString(R.string.bps) + "   ";
        byteRateSuffix = " " + getString(R.string.Bps) + "   ";
        kbpsSuffix = " " + getString(R.string.kbps) + "   ";
        kBpsSuffix = " " + getString(R.string.KBps) + "   ";
        mbpsSuffix = " " + getString(R.string.mbps) + "   ";
        mBpsSuffix = " " + getString(R.string.MBps) + "   ";
        // initialize labels for views
        mobileLabel = getString(R.string.notif_mobile) + " ";
        wifiLabel = getString(R.string.notif_wifi) + " ";
        speedLabel = getString(R.string.notif_speed) + " ";
        upLabel = getString(R.string.notif_up) + " ";
        downLabel = getString(R.string.notif_down) + " ";
        warningLabel = getString(R.string.notif_warning) + " ";
        // Begins with "%) " so it can follow a percentage figure directly.
        usedLabel = "%) " + getString(R.string.notif_used);

         // If the service starts while the keyguard is locked and hiding is enabled, the
         // notification drops to minimum priority.
         if(isLollipop && hideLockscreen && ((KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked()){
             notification.priority = Notification.PRIORITY_MIN;
         }
        // start counting speed data
        if (ScreenBroadcast.receiverRegistered == true) {
            // start the handler if screen is lit
            speedHandler.removeMessages(1);
            speedHandler.sendEmptyMessage(1);
            lastTotalSpeed = 56f;

        }

        registerReceiver(rssiReceiver, rssiFilter);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients can start the service but not bind to it.
        return null;
    }

    @Override
    public int onStartCommand(final Intent i, int flags, int sid) {

        // Locale.US keeps the digits ASCII whatever the interface language. The "null" default
        // never matches a formatted date, so the first start always broadcasts.
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date todayDate = Calendar.getInstance().getTime();
        String currentDate = df.format(todayDate);
        String lastDate = prefs.getString("date", "null");
        if (!lastDate.equals(currentDate)) {
            // it is a new day, notify BroadcastReceiver
            Intent in = new Intent(getApplicationContext(),
                    PermanentBroadcast.class);
            // The intent names both the receiver class and the package, so it is delivered only
            // inside this app.
            in.setAction("com.sourabh.ACTION_DATE_CHANGED");
            in.setPackage(getPackageName());
            sendBroadcast(in);
        }

        refreshService(this);

        return super.onStartCommand(i, flags, sid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // store the remaining wifi usage
        if (prefs.getBoolean("wificonnected", isWifiConnected)) {
            long newRxBytes = TrafficStats1.totalRxBytes(wifiInterface);
            long newTxBytes = TrafficStats1.totalTxBytes(wifiInterface);
            float change = (newRxBytes + newTxBytes) - prefs.getFloat("received2", newRxBytes + newTxBytes);
            // As in refreshService, interface -5 never adds the counted difference, only pendingBytes.
            if (change > 0 && wifiInterface != -5) {
                // Mirrors refreshService: a positive difference is added to today2. A drop or
                // interface -5 adds only pendingBytes. In both cases received2 moves to the
                // current total.
                prefs.edit().putFloat("today2", change + prefs.getFloat("today2", 0)).putFloat("received2", newRxBytes + newTxBytes).commit();
                pendingBytes = 0;

            } else {
                prefs.edit().putFloat("today2", prefs.getFloat("today2", 0) + pendingBytes).putFloat("received2", newRxBytes + newTxBytes).commit();
                pendingBytes = 0;
            }

        }
        isMobileConnected = false;
        isWifiConnected = false;
        // unregister the screen off broadcast receiver as it should
        // not be registered when service is not active
        try {
            // Guarded so a receiver that was never registered does not stop the rest of the
            // shutdown.
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        speedHandler.removeMessages(1);

        try {   //in case it could not be registered
            unregisterReceiver(rssiReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        prefs.edit().putBoolean("ServiceRunning", false).commit();

        NotificationManager notManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 is cancelled here.
        notManager.cancel(1);
    }

    // recalculate the traffic counters for the active connection
    public static void refreshService(Context context) {

        // Every recount sets lastTotalSpeed to 56, a nonzero value so the next tick updates the
        // notification, and resetFlag to 0.
        lastTotalSpeed = 56f;
        resetFlag = 0;

        SharedPreferences p = context.getSharedPreferences("net", Context.MODE_PRIVATE);
        mobileInterface = (short) p.getInt("mob_interface", 0);
        wifiInterface = (short) p.getInt("wifi_interface", 0);
        // received2 defaults to the current total, so a missing key gives a change of 0. Example:
        // received2 5,000,000 and a current total of 5,300,000 add 300,000 to today2, and
        // received2 becomes 5,300,000. After a counter reset the change is negative, so only
        // pendingBytes is added and the baseline is re-anchored.
        if (p.getBoolean("wificonnected", isWifiConnected)) {
            long newRxBytes = TrafficStats1.totalRxBytes(wifiInterface);
            long newTxBytes = TrafficStats1.totalTxBytes(wifiInterface);
            float change = (newRxBytes + newTxBytes) - p.getFloat("received2", newRxBytes + newTxBytes);
            if (change <= 0 || wifiInterface == -5) {
                p.edit().putFloat("today2", p.getFloat("today2", 0) + pendingBytes).putFloat("received2", newRxBytes + newTxBytes).commit();
                pendingBytes = 0;

            } else {
                p.edit().putFloat("today2", change + p.getFloat("today2", 0)).putFloat("received2", newRxBytes + newTxBytes).commit();
                pendingBytes = 0;
            }

        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        // With no active network, all three flags are false and the signal and SSID text are
        // cleared.
        if (info != null) {
            final int type = info.getType();
            isMobileConnected = (type == ConnectivityManager.TYPE_MOBILE);
            isWifiConnected = (type == ConnectivityManager.TYPE_WIFI);
            isOtherConnected = !isMobileConnected && !isWifiConnected;
        } else {
            isMobileConnected = false;
            isWifiConnected = false;
            isOtherConnected = false;
            signalText = "";
            ssid = "";
        }

        if (isWifiConnected) {
            // Stored mobile total plus growth since "received1". Example: today1 2,000,000,
            // received1 10,000,000 and a current total of 10,500,000 give 2,500,000. A negative
            // result falls back to today1.
            todayMobileBytes = (p.getFloat("today1", 0) - p.getFloat("received1", TrafficStats1.mobileTotal(mobileInterface))
                    + TrafficStats1.mobileTotal(mobileInterface));
            if (todayMobileBytes < 0) {
                todayMobileBytes = p.getFloat("today1", 0);
            }
            // formatBytes expects kilobytes, hence the division. 2,500,000 bytes is 2441.4 KB,
            // which prints as "2.4 MB".
            mobileUsage = formatBytes(todayMobileBytes / 1024f);
            todayBytes = p.getFloat("today2", 0f);

            rxBytes = TrafficStats1.totalRxBytes(wifiInterface);
            txBytes = TrafficStats1.totalTxBytes(wifiInterface);
            totalBytes = txBytes + rxBytes;

            WifiManager manager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
            // Integer signal percentage. -70 dBm gives 30*100/45 = 66, so "66%". -50 gives 111,
            // capped to "100%". Below -100 the result is negative and the text is empty.
            int rssi = manager.getConnectionInfo().getRssi() + 100;
            int percent = (100 * rssi) / 45;
            if (percent > 100) {
                signalText = "100%";
            } else if (percent < 0) {
                signalText = "";
            } else {
                signalText = percent + "%";
            }

            ssid = manager.getConnectionInfo().getSSID();
            if (ssid == null || ssid.equals(""))
                ssid = "  ";
            // Character budget: 14, or 8 when up and down speeds are shown, plus 5 below API 21.
            int fixedLimit = 14; //in characters
            if (showUpDown) {
                fixedLimit = 8;
            }
            if (Build.VERSION.SDK_INT < 21) {
                fixedLimit += 5;
            }
            // Quotes are removed only when the SSID is too long, by dropping the first and last
            // characters. Example: a quoted 17-character SSID with limit 14 loses its quotes (15
            // characters), then keeps 11 characters plus "..".
            if (ssid.length() > fixedLimit) {
                if (ssid.toString().charAt(0) == '"') {
                    ssid = ssid.subSequence(1, ssid.length() - 1);
                }

                ssid = ssid.subSequence(0, fixedLimit - 3) + "..";
            }
        } else if (isMobileConnected) {
            // An active mobile connection proves telephony, whatever onCreate decided.
            if (!hasTelephony) {
                hasTelephony = true;
            }

            thisMonthMobile = p.getFloat("thismonthmob", 0);
            // Includes Wi-Fi bytes not yet written to today2.
            float totalWifi = p.getFloat("today2", 0) + pendingBytes;
            wifiUsage = formatBytes(totalWifi / 1024f);
            todayBytes = p.getFloat("received1", TrafficStats1.mobileTotal(mobileInterface))
                    - p.getFloat("today1", 0);
            // On API 21 and up with interface 0, the live mobile counter replaces the stored
            // "received1".
            if (Build.VERSION.SDK_INT >= 21 && mobileInterface == 0) {
                todayBytes = TrafficStats1.mobileTotal(mobileInterface) - p.getFloat("today1", 0);
            }


            rxBytes = TrafficStats1.getMobileRxBytes(mobileInterface);
            txBytes = TrafficStats1.getMobileTxBytes(mobileInterface);
            float mobTotal = rxBytes + txBytes;
            totalBytes = mobTotal;
            // If the live mobile total is below "received1" (a counter reset), received1 is
            // re-anchored to the current total and todayBytes is recomputed from it.
            if ((mobTotal - p.getFloat("received1", TrafficStats1.mobileTotal(mobileInterface))) < 0) {
                p.edit().putFloat("received1", TrafficStats1.mobileTotal(mobileInterface)).commit();
                todayBytes = p.getFloat("received1", TrafficStats1.mobileTotal(mobileInterface))
                        - p.getFloat("today1", 0);
            }

            signalText = "";
            ssid = "";
        } else {
            todayBytes = p.getFloat("received1", TrafficStats1.mobileTotal(mobileInterface))
                    - p.getFloat("today1", 0);
            todayMobileBytes = (p.getFloat("today1", 0) - p.getFloat("received1", TrafficStats1.mobileTotal(mobileInterface))
                    + TrafficStats1.mobileTotal(mobileInterface));
            if (todayMobileBytes < 0) {
                todayMobileBytes = p.getFloat("today1", 0);
            }

            mobileUsage = formatBytes(todayMobileBytes / 1024f);
            wifiUsage = formatBytes((p.getFloat("today2", 0) + pendingBytes) / 1024f);

            // With no Wi-Fi or mobile connection, the speed baseline uses the device-wide
            // counters.
            rxBytes = TrafficStats.getTotalRxBytes();
            txBytes = TrafficStats.getTotalTxBytes();
            totalBytes = txBytes + rxBytes;

            signalText = "";
            ssid = "";
        }
        // The recounted counters are the baseline of the next tick's speed.
        lastTotalBytes = totalBytes;
        // The next tick's speed is measured against these three values.
        lastRxBytes = rxBytes;
        lastTxBytes = txBytes;
    }

    // converts a float value to float data usage up
    // to two decimal places
    public final static CharSequence formatBytes(float value) {
        // Input is in kilobytes. Below 1,024,000 KB it shows MB with one decimal. Below
        // 1000*1024*1024 KB it shows GB with two decimals. Otherwise it shows TB. Example:
        // 1,500,000 KB / 1,048,576 prints "1.43 GB". Both int products fit in an int.
        return value < 1000 * 1024 * 1024 ? value < 1000 * 1024 ? oneDecFormat
                .format(value / 1024) + mbSuffix : twoDecFormat
                .format(value / (1024 * 1024)) + gbSuffix : twoDecFormat
                .format(value / (1024 * 1024 * 1024)) + " TB";
    }

    public final static CharSequence formatSpeed(int value) {
        // Integer division truncates the middle range: 1,536 prints "1" plus the kbps or KBps
        // suffix. Values from 1,048,576 up show two decimals, so 3,000,000 prints "2.86".
        return useBits ? value < 1024 ? String.valueOf(value) + bpsSuffix
                : value < 1024 * 1024 ? (value / 1024) + kbpsSuffix
                : twoDecFormat.format((float) value / (1024 * 1024))
                + mbpsSuffix : value < 1024 ? String.valueOf(value)
                + byteRateSuffix
                : value < 1024 * 1024 ? (value / 1024) + kBpsSuffix
                : twoDecFormat.format((float) value / (1024 * 1024))
                + mBpsSuffix;
    }

    public static boolean isRtlLanguage(Context context) {
        String lang = context.getSharedPreferences("net", Context.MODE_PRIVATE).getString("language", "default");
        if (lang.equals("default")) {
            // Both "he" and "iw" are checked because Java's Locale may report Hebrew as "iw".
            return Locale.getDefault().getLanguage().equals("ar") || Locale.getDefault().getLanguage().equals("fa") ||
                    Locale.getDefault().getLanguage().equals("he") || Locale.getDefault().getLanguage().equals("iw");
        } else {
            return lang.equals("ar") || lang.equals("fa") || lang.equals("he") || lang.equals("iw");
        }
    }

    /**
     * Returns the name of a growing interface under /sys/class/net, or "0". The scan runs only
     * when the stored count in slot 41 matches the number of entries (capped at 40). Interfaces
     * rndis0, usb0, wlan0 and lo are skipped.
     */
    static String findInterface() {
        String netInterface = "0";
        File dir = new File("/sys/class/net/");
        String[] children = dir.list();
        // A null listing counts as 0 entries. With slot 41 at its default of 0 the counts match,
        // but the loop has nothing to scan.
        int no = children == null ? 0 : children.length;
        if (no > 40) {
            no = 40;
        }
        if (interfaceBytes[41] == no) {
            String child;
            for (int i = 0; i < no; i++) {
                child = children[i];
                if (!(child.equals("rndis0") || child.equals("usb0") || child.equals("wlan0") || child.equals("lo"))) {
                    long current = TrafficStats1.getIfaceRxByte(child) + TrafficStats1.getIfaceTxByte(child);
                    if (current - interfaceBytes[i] > 0) {
                        long mobileBytes = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
                        // While the platform mobile total is 1,000,000 bytes or less, the first
                        // growing interface is taken.
                        if (mobileBytes <= 1000000) {
                            netInterface = child;
                            break;
                        }
                        // Otherwise the interface's total must be within 20% of the mobile total.
                        // For a mobile total of 10,000,000 that means strictly between 8,000,000
                        // and 12,000,000.
                        if (current > mobileBytes * 0.8 && current < mobileBytes * 1.2) {
                            netInterface = child;
                            break;
                        }
                    }
                }
            }
        }
        return netInterface;
    }
}
