/*
 * Keeps per-day mobile and Wi-Fi byte totals in the "net" preferences, updated from system
 * broadcasts for Wi-Fi supplicant changes, Wi-Fi and connectivity changes, date or time changes,
 * boot and shutdown. "received1" and "received2" hold the last cumulative counter readings from
 * TrafficStats1. Each event adds the growth since that reading to "today1" or "today2" and moves
 * the reading to the current value. On a new day the finished day's totals go in megabytes to the
 * "netdate" preferences and the month-to-date mobile sum is rebuilt, and scheduleMidnightAlarm
 * re-arms the same action. Static fields of SpeedMeterService are read and reset here, and most
 * branches end with refreshService.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * One receiver handles every action; the branches below are chosen by the action string.
 */
public class PermanentBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// When "wificonnected" has never been stored, it falls back to
		// SpeedMeterService.isWifiConnected in every branch.
		SharedPreferences preferences = context.getSharedPreferences("net", Context.MODE_PRIVATE);
		
		if (intent.getAction().equals("android.net.wifi.supplicant.CONNECTION_CHANGE")) {
			// Runs only when the supplicant reports a disconnect while the stored flag still says
			// Wi-Fi is up, so the session is closed once.
			if (intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false) == false
					&& preferences.getBoolean("wificonnected", SpeedMeterService.isWifiConnected) == true) {
				Editor editor = preferences.edit();
				short iface = (short) preferences.getInt("wifi_interface", 0);
				float wifiTotal = TrafficStats1.totalRxBytes(iface) + TrafficStats1.totalTxBytes(iface);
				// If "received2" is missing, its default is wifiTotal, so the delta is 0. A zero
				// or negative delta, such as after the counter went backwards, falls to the else
				// path, which adds pendingBytes instead of the counter growth.
				float wifiDelta = wifiTotal - preferences.getFloat("received2", wifiTotal);
				if (wifiDelta > 0) {
					editor.putFloat("today2",preferences.getFloat("today2", 0) + wifiDelta).putFloat("received2", wifiTotal);
					SpeedMeterService.pendingBytes = 0;
				} else {
					editor.putFloat("today2",preferences.getFloat("today2", 0) + SpeedMeterService.pendingBytes).putFloat("received2", wifiTotal);
					SpeedMeterService.pendingBytes = 0;
				}
				editor.putBoolean("wificonnected", false);
				// commit writes synchronously, so the new totals and flag are stored before
				// refreshService runs.
				editor.commit();
				SpeedMeterService.refreshService(context);
			}
		}

		else if (intent.getAction().equals("android.net.wifi.STATE_CHANGE")) {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = connectivity.getActiveNetworkInfo();
			if (network != null && network.getType() == ConnectivityManager.TYPE_WIFI) {
				// Opening a Wi-Fi session: pendingBytes is folded into today2 and received2 is
				// rebased to the current total, so bytes from before the connection are not
				// counted as Wi-Fi.
				if (network.getType() == ConnectivityManager.TYPE_WIFI
						&& network.getState().equals(NetworkInfo.State.CONNECTED)
						&& preferences.getBoolean("wificonnected", SpeedMeterService.isWifiConnected) == false) {
					Editor editor = preferences.edit();
					short iface = (short) preferences.getInt("wifi_interface", 0);
					editor.putFloat("today2",preferences.getFloat("today2", 0) + SpeedMeterService.pendingBytes)
							.putFloat("received2", TrafficStats1.totalRxBytes(iface) + TrafficStats1.totalTxBytes(iface));
					SpeedMeterService.pendingBytes = 0;
					editor.putBoolean("wificonnected", true);
					editor.commit();
					SpeedMeterService.refreshService(context);
				}
			} else if (preferences.getBoolean("wificonnected", SpeedMeterService.isWifiConnected) == true) {
				Editor editor = preferences.edit();
				short iface = (short) preferences.getInt("wifi_interface", 0);
				float wifiTotal = TrafficStats1.totalRxBytes(iface) + TrafficStats1.totalTxBytes(iface);
				float wifiDelta = wifiTotal - preferences.getFloat("received2", wifiTotal);
				if (wifiDelta > 0) {
					editor.putFloat("today2",preferences.getFloat("today2", 0) + wifiDelta).putFloat("received2", wifiTotal);
					SpeedMeterService.pendingBytes = 0;
				} else {
					editor.putFloat("today2",preferences.getFloat("today2", 0) + SpeedMeterService.pendingBytes).putFloat("received2", wifiTotal);
					SpeedMeterService.pendingBytes = 0;
				}
				editor.putBoolean("wificonnected", false);
				editor.commit();
				SpeedMeterService.refreshService(context);
				SpeedMeterService.lastTotalSpeed = 65;
			}
		}

		else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = connectivity.getActiveNetworkInfo();
			// The mobile interface index is read once for the mobile branches; the Wi-Fi branch
			// overwrites it with "wifi_interface".
			short iface = (short) preferences.getInt("mob_interface", 0);
			if (network == null) {
				Editor editor = preferences.edit();
				// A missing "received1" defaults to the current total, giving 0. For example,
				// received1 1000 and a current total of 1500 add 500 to today1 and store 1500 as
				// the new baseline.
				float mobileDelta = TrafficStats1.mobileTotal(iface) - preferences.getFloat("received1", TrafficStats1.mobileTotal(iface));
				if (mobileDelta < 0)
					mobileDelta = 0;
				editor.putFloat("today1", mobileDelta + preferences.getFloat("today1", 0))
						.putFloat("received1", TrafficStats1.mobileTotal(iface)).commit();
				SpeedMeterService.refreshService(context);
			} else if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
				Editor editor = preferences.edit();
				float mobileDelta = TrafficStats1.mobileTotal(iface) - preferences.getFloat("received1", TrafficStats1.mobileTotal(iface));
				if (mobileDelta < 0)
					mobileDelta = 0;
				// On Lollipop and later with interface 0, today1 is left unchanged (+0) and
				// received1 is rebased, so growth since the last baseline is dropped.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && iface == 0) {
					editor.putFloat("today1", preferences.getFloat("today1", 0) + 0).putFloat("received1", TrafficStats1.mobileTotal(iface)).commit();
					long mobileTx = TrafficStats1.getMobileTxBytes(iface);
					long mobileRx = TrafficStats1.getMobileRxBytes(iface);
					// received1 was just committed as mobileTotal, so the reference is today1 plus
					// the gap between rx+tx and that total. It is stored with the time this mobile
					// session started.
					preferences.edit().putFloat("session_usage_ref", (mobileRx + mobileTx) - (preferences.getFloat("received1", (mobileRx + mobileTx))) + preferences.getFloat("today1", 0))
							.putLong("session_start_time", System.currentTimeMillis()).commit();
				} else {
					editor.putFloat("today1", mobileDelta + preferences.getFloat("today1", 0))
							.putFloat("received1", TrafficStats1.mobileTotal(iface)).commit();
				}
				SpeedMeterService.refreshService(context);
			} else {
				// Same session opening as in the Wi-Fi state branch, reached here when a
				// connectivity change reports Wi-Fi before the flag is set.
				if (network.getType() == ConnectivityManager.TYPE_WIFI
						&& preferences.getBoolean("wificonnected", SpeedMeterService.isWifiConnected) == false) {
					Editor editor = preferences.edit();
					iface = (short) preferences.getInt("wifi_interface", 0);
					editor.putFloat("today2",preferences.getFloat("today2", 0) + SpeedMeterService.pendingBytes)
							.putFloat("received2", TrafficStats1.totalRxBytes(iface) + TrafficStats1.totalTxBytes(iface));
					SpeedMeterService.pendingBytes = 0;
					editor.putBoolean("wificonnected", true);
					editor.commit();
					SpeedMeterService.refreshService(context);
					SpeedMeterService.lastTotalSpeed = 65;
				}
			}
		}

		else if (action.equals("com.sourabh.ACTION_DATE_CHANGED") || action.equals(Intent.ACTION_TIME_CHANGED)) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
			// If formatting a fixed local date does not give the expected string, the default-locale
			// formatter is used instead.
			if (!dateFormat.format(new GregorianCalendar(2014, Calendar.NOVEMBER, 8).getTime()).equals("08-11-2014"))
				dateFormat = new SimpleDateFormat("dd-MM-yyyy");
			String storedDate = preferences.getString("date", "null");
			SharedPreferences netDatePrefs = context.getSharedPreferences("netdate", Context.MODE_PRIVATE);
			Editor netDateEditor = netDatePrefs.edit();
			Editor netEditor = preferences.edit();
			String today = dateFormat.format(Calendar.getInstance().getTime());

			// Rolls totals over only once per calendar day. On the first run the stored date is
			// "null", so the finished day is filed under keys ending in "null".
			if (!storedDate.equals(today)) {
				netEditor.putString("date", today);

				short iface = (short) preferences.getInt("wifi_interface", 0);
				float wifiTotal = TrafficStats1.totalRxBytes(iface) + TrafficStats1.totalTxBytes(iface);
				// On Wi-Fi the growth since received2 also holds what the ticks missed while the screen was off.
				float wifiDelta = preferences.getBoolean("wificonnected", SpeedMeterService.isWifiConnected) ? wifiTotal - preferences.getFloat("received2", wifiTotal) : 0;
				// Committed separately so the today2 read at the "2" key below already includes
				// this last Wi-Fi growth.
				preferences.edit()
						.putFloat("today2",preferences.getFloat("today2", 0) + (wifiDelta > 0 ? wifiDelta : SpeedMeterService.pendingBytes))
						.putFloat("received2", wifiTotal).commit();
				SpeedMeterService.pendingBytes = 0;

				iface = (short) preferences.getInt("mob_interface", 0);
				float mobileDelta = TrafficStats1.mobileTotal(iface)
						- preferences.getFloat("received1", TrafficStats1.mobileTotal(iface));
				if (mobileDelta < 0)
					mobileDelta = 0;
				// Converts bytes to megabytes. For example, today1 3145728 plus a delta of 1048576
				// stores 4.0 for the finished day.
				netDateEditor.putFloat("1" + storedDate, (mobileDelta + preferences.getFloat("today1", 0)) / (1024 * 1024));
				// The new day starts from any figure already filed for today, normally 0,
				// converted back to bytes. A clock set back to an already recorded day therefore
				// resumes that day's total.
				netEditor.putFloat("today1", netDatePrefs.getFloat("1" + today, 0) * (1024 * 1024)).putFloat("received1",
						TrafficStats1.mobileTotal(iface));

				netDateEditor.putFloat("2" + storedDate, preferences.getFloat("today2", 0) / (1024 * 1024));
				netEditor.putFloat("today2", netDatePrefs.getFloat("2" + today, 0) * (1024 * 1024));

				// This commit overwrites the today2 written above with the new day's starting
				// value.
				netEditor.commit();
				netDateEditor.commit();
				SpeedMeterService.refreshService(context);
				// Relaunches Main in a new task if it was in the foreground, so it shows the new
				// day.
				if (preferences.getBoolean("MainInForeground", false)) {
					Intent it = new Intent(context, Main.class);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
				}
			}
			Calendar cal = Calendar.getInstance();
			Calendar periodStart = Calendar.getInstance();
			int startingDay = preferences.getInt("startingDay", 1);
			// Before the start day, the period began last month. If that month is too short for
			// the start day, the period starts on the 1st of this month instead. For example,
			// start day 31 on 10 March moves to February, finds 28 or 29 days, and ends as 1
			// March.
			if (cal.get(Calendar.DAY_OF_MONTH) < startingDay) {
				periodStart.add(Calendar.MONTH, -1);
				if (startingDay > periodStart.getActualMaximum(Calendar.DAY_OF_MONTH)) {
					startingDay = 1;
					periodStart.add(Calendar.MONTH, 1);
				}
			}
			periodStart.set(Calendar.DAY_OF_MONTH, startingDay);
			// Whole days from the billing start day to now, with both calendars at the current
			// time of day; the daylight saving offsets are added so a 23- or 25-hour day still
			// counts as one. The 1500 ms slack keeps a difference just short of a whole day from
			// rounding down. For example, start day 5 and today the 12th give 7, so the loop below
			// adds the stored daily mobile figures for the 5th through the 11th.
			int days = (int) ((cal.getTimeInMillis() + cal.get(Calendar.DST_OFFSET) + 1500 - periodStart.getTimeInMillis()
					- periodStart.get(Calendar.DST_OFFSET)) / (1000 * 60 * 60 * 24));
			// Sums the stored megabyte values; today's bytes in today1 are not included.
			float thisMonthMobile = 0;
			while (days > 0) {
				cal.add(Calendar.DATE, -1);
				thisMonthMobile += netDatePrefs.getFloat("1" + dateFormat.format(cal.getTime()), 0);
				days--;
			}
			netEditor.putFloat("thismonthmob", thisMonthMobile);
			netEditor.commit();
			netDateEditor.commit();

			// The service keeps its own copy of the month figure, which is set before the refresh.
			SpeedMeterService.thisMonthMobile = thisMonthMobile;
			SpeedMeterService.refreshService(context);
			SpeedMeterService.lastTotalSpeed = 65;
			// Each run re-arms the alarm, so the daily chain continues after every date or time
			// event.
			scheduleMidnightAlarm(context);
		}

		else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
				|| intent.getAction().equals("android.intent.action.QUICKBOOT_POWERON")) {
			Editor editor = preferences.edit();
			// "safe_shutdown" is set only by a real ACTION_SHUTDOWN below. In that case zero
			// baselines are assumed to match counters that restarted with the device. Otherwise
			// the baselines are set to the current counter readings.
			if (preferences.getBoolean("safe_shutdown", false)) {
				// After an Android version change on Lollipop or later, both interface indexes
				// reset to 0 and the new version is recorded, so this runs once per upgrade.
				if (preferences.getInt("droid_ver", 0) != Build.VERSION.SDK_INT) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						preferences.edit().putInt("wifi_interface", 0).putInt("mob_interface", 0)
								.putInt("droid_ver", Build.VERSION.SDK_INT).commit();
						preferences.edit().putBoolean("UseBold", false).commit();
					}
				}
				editor.putFloat("received1", 0);
				editor.putFloat("received2", 0);
				editor.putBoolean("safe_shutdown", false);
			} else {
				short iface = (short) preferences.getInt("wifi_interface", 0);
				editor.putFloat("received2", TrafficStats1.totalRxBytes(iface) + TrafficStats1.totalTxBytes(iface));
				iface = (short) preferences.getInt("mob_interface", 0);
				editor.putFloat("received1", TrafficStats1.mobileTotal(iface));
			}
			editor.commit();
			SpeedMeterService.isMobileConnected = false;
			SpeedMeterService.isWifiConnected = false;
			// Sends the date action right away, so a missed day rolls over and the midnight alarm
			// is set after boot.
			Intent i = new Intent(context.getApplicationContext(), PermanentBroadcast.class);
			i.setAction("com.sourabh.ACTION_DATE_CHANGED");
			i.setPackage(context.getPackageName());
			context.sendBroadcast(i);
			// With "temp_exit" set the service is not started, only refreshed.
			if (preferences.getBoolean("temp_exit", false) == true) {
				SpeedMeterService.refreshService(context);
			} else {
				context.startService(new Intent(context, SpeedMeterService.class));
			}
		}

		else if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)
				|| intent.getAction().equals("android.intent.action.QUICKBOOT_POWEROFF")) {
			Editor editor = preferences.edit();
			short iface = (short) preferences.getInt("wifi_interface", 0);
			// On shutdown, Wi-Fi gets only pendingBytes, with no counter delta, before received2
			// is rebased.
			preferences.edit()
					.putFloat("today2",preferences.getFloat("today2", 0) + SpeedMeterService.pendingBytes)
					.putFloat("received2",(TrafficStats1.totalRxBytes(iface) + TrafficStats1.totalTxBytes(iface))).commit();
			SpeedMeterService.pendingBytes = 0;
			iface = (short) preferences.getInt("mob_interface", 0);
			float mobileDelta = TrafficStats1.mobileTotal(iface)
					- preferences.getFloat("received1", TrafficStats1.mobileTotal(iface));
			if (mobileDelta < 0)
				mobileDelta = 0;
			// Closes the mobile day and clears the running, foreground and Wi-Fi flags, so the
			// next boot starts from a disconnected state.
			editor.putFloat("today1", mobileDelta + preferences.getFloat("today1", 0))
					.putFloat("received1", TrafficStats1.mobileTotal(iface)).putBoolean("ServiceRunning", false)
					.putBoolean("MainInForeground", false).putBoolean("wificonnected", false);
			// The quick-boot power-off does not mark a safe shutdown, so the next boot rebases to
			// the live counters instead of zero.
			if (intent.getAction().equals(Intent.ACTION_SHUTDOWN))
				editor.putBoolean("safe_shutdown", true);
			editor.commit();
			context.stopService(new Intent(context, SpeedMeterService.class));
		}

	}

	/**
	 * Arms a one-shot wake-up alarm that sends this receiver the date-changed action just after
	 * the next local midnight.
	 */
	static void scheduleMidnightAlarm(Context context) {
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context.getApplicationContext(), PermanentBroadcast.class);
		i.setAction("com.sourabh.ACTION_DATE_CHANGED");
		i.setPackage(context.getPackageName());
		// Request code 0 with FLAG_UPDATE_CURRENT matches the same PendingIntent on each call, so
		// the cancel below removes any alarm already pending.
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 00);
		calendar.set(Calendar.MINUTE, 00);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		alarmMgr.cancel(mPendingIntent);
		// Fires 2 s after the coming midnight, which is today's midnight plus one calendar day.
		calendar.add(Calendar.DATE, 1);
		// RTC_WAKEUP uses wall-clock time and wakes the device, so the rollover runs even while it
		// sleeps.
		alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + 2000, mPendingIntent);
	}
}
