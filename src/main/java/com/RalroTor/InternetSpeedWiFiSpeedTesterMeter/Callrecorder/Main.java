/*
 * Shows per-day mobile and Wi-Fi usage for the 29 days before today, plus last-7, last-30 and
 * billing-period sums. It reads these from the "netdate" preferences, keyed by "1" or "2" plus a
 * dd-MM-yyyy date. onCreate runs one-time migrations guarded by flags in the "net" preferences,
 * applies the chosen language, shows the rate and changelog dialogs, records first-run network
 * state, starts SpeedMeterService and binds views into static fields. onResume rebuilds the table
 * and sums, stores two summary values and posts message 1 to the shared handler; onPause removes
 * it. The static helpers depend on resources and colorHex, which onCreate sets.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Commonclasses.InterstitialAdManager;
import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;

public class Main extends Activity {

	static float todayTotal;
	static int textColor;
	/**
	 * Scratch reference reused for each table cell in onResume.
	 */
	private static TextView tempView;
	private static Resources resources;
	/**
	 * Six hex RGB digits; an alpha byte is put in front of them to build ARGB colours.
	 */
	private static CharSequence colorHex;
	private static int backgroundColor;
	static SharedPreferences prefs;
	static TextView last30Text1;
	static TextView last30Text2;
	static TextView last30Text3;
	static TextView last7Text1;
	static TextView last7Text2;
	static TextView last7Text3;
	static TextView thisMonthText1;
	static TextView thisMonthText2;
	static TextView thisMonthText3;
	static TextView todayText3;
	static TextView todayText1;
	static TextView todayText2;
	static float todayMobile;
	static float todayWifi;
	/**
	 * Key format for netdate entries and the "date" preference; with Locale.US the digits are
	 * ASCII, and onCreate may swap it for the default-locale format.
	 */
	static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy",
			Locale.US);
	/**
	 * Static, so every instance shares one queue; message 1 is posted on resume and removed on
	 * pause.
	 */
	static Handler handler = new SpeedUpdateHandler();

	private static DecimalFormat wholeNumberFormat = new DecimalFormat("##");
	private static DecimalFormat oneDecimalFormat = new DecimalFormat("##.#");
	private static DecimalFormat twoDecimalFormat = new DecimalFormat("##.##");

	/**
	 * Static sums are zeroed and rebuilt on every onResume.
	 */
	static float last30Mobile = 0, last30Wifi = 0, last30Total = 0;
	static float last7Mobile = 0, last7Wifi = 0, last7Total = 0;
	static float thisMonthMobile = 0, thisMonthWifi = 0, thisMonthTotal = 0;
	private int lightTextColor;
	static boolean isResumed = true;
	private DateFormat displayDateFormat;
	SharedPreferences netDatePrefs;
	private TextView todayText;
	private TextView dateText;
	private TextView last30DaysText;
	private TextView last7DaysText;
	private TextView thisMonthLabelText;
	private TextView mobileText;
	private TextView wifiText;
	private TextView totalText;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Must be assigned first, because the migrations below and the static helpers all read it.
		prefs = getSharedPreferences("net", Context.MODE_PRIVATE);
		resources = getResources();

		// Fall back to the default-locale format if the US format gives an
		// unexpected result
		if (!dateFormat.format(new GregorianCalendar(2014, Calendar.NOVEMBER, 8).getTime()).equals("08-11-2014")) {
			dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		}

		// ADD TRAFFIC FROM THE PREVIOUS DEFAULT INTERFACE
		if (!prefs.getBoolean("intf_change", false)) {
			// One-time migration: adds bytes counted since the "received1" snapshot to "today1".
			// With no snapshot, the default equals the current count, so the delta is 0; with
			// current 500 and snapshot 300, 200 is added.
			SharedPreferences.Editor editor = prefs.edit();
			short iface = (short) prefs.getInt("mob_interface", 0);
			float tempMobile1 = TrafficStats1.mobileTotal(iface)
					- prefs.getFloat("received1",
							TrafficStats1.mobileTotal(iface));
			// A counter below its snapshot would give a negative delta, so the delta is clamped to
			// keep today1 from shrinking.
			if (tempMobile1 < 0) {
				tempMobile1 = 0;
			}
			// The snapshot is rewritten so later deltas start from now.
			editor.putFloat("today1",
					tempMobile1 + prefs.getFloat("today1", 0))
					.putFloat("received1",
							TrafficStats1.mobileTotal(iface)).commit();

			float tempMobile2;
			// Same step for the total rx+tx counters into "today2", done only when Wi-Fi was last
			// recorded as connected.
			if (prefs.getBoolean("wificonnected",
					SpeedMeterService.isWifiConnected)) {
				tempMobile2 = TrafficStats.getTotalRxBytes()
						+ TrafficStats.getTotalTxBytes()
						- prefs.getFloat("received2",
								TrafficStats.getTotalRxBytes()
										+ TrafficStats.getTotalTxBytes());
				if (tempMobile2 < 0) {
					tempMobile2 = 0;
				}
				editor.putFloat("today2",
						tempMobile2 + prefs.getFloat("today2", 0))
						.putFloat(
								"received2",
								TrafficStats.getTotalRxBytes()
										+ TrafficStats.getTotalTxBytes())
						.commit();
			}
			// Set even when the Wi-Fi branch was skipped, so the migration runs once.
			prefs.edit().putBoolean("intf_change", true).commit();
		}

		// Re-key daily totals that were stored under default-locale dates
		if (!prefs.getBoolean("arabic_date_correted", false)) {
			Calendar calendar = Calendar.getInstance();
			netDatePrefs = getSharedPreferences("netdate", Context.MODE_PRIVATE);
			SharedPreferences.Editor netEditor = netDatePrefs.edit();
			SimpleDateFormat dateFormatArabic = new SimpleDateFormat(
					"dd-MM-yyyy");
			SimpleDateFormat dateFormatEnglish = new SimpleDateFormat(
					"dd-MM-yyyy", Locale.US);
			String arabicString = dateFormatArabic.format(calendar.getTime());
			String englishString = dateFormatEnglish.format(calendar.getTime());
			// Re-keying is needed only when the default-locale date text differs from the US one.
			if (!arabicString.equals(englishString)) {
				// The calendar moves back before each read, so yesterday and the 31 days before it
				// are copied, covering the 29-day table. Zero is treated as absent, and old keys
				// are left in place.
				for (int i = 0; i < 32; i++) {
					calendar.add(Calendar.DAY_OF_MONTH, -1);
					String arabicDate = dateFormatArabic.format(calendar
							.getTime());
					String englishDate = dateFormatEnglish.format(calendar
							.getTime());
					if (netDatePrefs.getFloat("1" + arabicDate, 0) != 0) {
						netEditor.putFloat(
								"1" + englishDate,
								netDatePrefs.getFloat("1" + arabicDate, 0));
					}
					if (netDatePrefs.getFloat("2" + arabicDate, 0) != 0) {
						netEditor.putFloat(
								"2" + englishDate,
								netDatePrefs.getFloat("2" + arabicDate, 0));
					}
				}
				netEditor.commit();
				// "null" marks an unset day, so the stored day is converted only if one was saved.
				if (!prefs.getString("date", "null").equals("null")) {
					// An unparsable date is left as it was.
					try {
						prefs.edit()
								.putString(
										"date",
										dateFormatEnglish.format(dateFormatArabic
												.parse(prefs.getString("date", "null"))))
								.commit();
					} catch (ParseException e) {
					}
				}
			}
			// Set even when both formats matched, so the check happens once.
			prefs.edit().putBoolean("arabic_date_correted", true).commit();
		}

		// SET LANGUAGE
		String lang = prefs.getString("language", "default");
		Configuration conf = getResources().getConfiguration();
		// Languages that need a region are built by hand; any other code is used as a language
		// alone.
		if (lang.equals("default"))
			conf.locale = Locale.getDefault();
		else if (lang.equals("pt_BR"))
			conf.locale = new Locale("pt", "BR");
		else if (lang.equals("zh_CN"))
			conf.locale = new Locale("zh", "CN");
		else if (lang.equals("zh_TW"))
			conf.locale = new Locale("zh", "TW");
		else if (lang.equals("sr_ZZ"))
			conf.locale = new Locale("sr", "ZZ");

		else
			conf.locale = new Locale(lang);
		// Must run before setContentView so the layout's strings come out in the chosen locale.
		getResources().updateConfiguration(conf,
				getResources().getDisplayMetrics());

		int openCount = prefs.getInt("open_count", 0);
		// The count is stored before the test, so the rating prompt appears on the 25th and 105th
		// opens.
		prefs.edit().putInt("open_count", ++openCount).commit();

		if (openCount == 25 || openCount == 105) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.rate_app_body))
					.setTitle(getString(R.string.rate_app_title))
					.setPositiveButton(getString(R.string.rate_app_now),
							new RateNowListener(this))
					.setNegativeButton(getString(R.string.rate_app_later),
							new DismissDialogListener()).setCancelable(true);
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}

		super.onCreate(savedInstanceState);

		colorHex = "222222";
		textColor = Color.BLACK;
		lightTextColor = Color.WHITE;

		// The default of 0 makes a fresh install show the changelog.
		int versionCode = prefs.getInt("versioncode", 0);
		boolean firstRun = prefs.getBoolean("firstRun", true);
		try {
			// The changelog appears whenever the stored code differs from the installed one, and
			// the new code is then saved, so it shows once per version.
			if (versionCode != getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.changelog_dialog, null);
				TextView changelog = (TextView) layout
						.findViewById(R.id.changelog);
				try {
					changelog.setText(Html
							.fromHtml(String.format(
									getString(R.string.changelog_content),
									getString(R.string.version)
											+ " "
											+ getPackageManager()
													.getPackageInfo(
															getPackageName(), 0).versionName,
									getString(R.string.changelog_line2),
									getString(R.string.changelog_line1),
									String.format(
											getString(R.string.changelog_line3),
											"Greek, Ukrainian"))));
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}

				((TextView) layout.findViewById(R.id.link))
						.setOnClickListener(new TranslationLinkListener(this));

				builder.setView(layout)
						.setTitle(getString(R.string.changelog_title))
						.setPositiveButton("OK", new DismissAlertListener());
				builder.create().show();

				prefs.edit()
						.putInt("versioncode",
								getPackageManager().getPackageInfo(
										getPackageName(), 0).versionCode)
						.commit();
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		// First launch records the initial Wi-Fi state, whether another link type is active, and
		// the install time, then schedules the midnight alarm; firstRun is cleared so this block
		// runs once.
		if (firstRun) {

			if (android.os.Build.VERSION.SDK_INT >= 21) {
				prefs.edit().putBoolean("UseBold", false).commit();
			}

			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (networkInfo != null) {
				prefs.edit()
						.putBoolean("wificonnected", networkInfo.isConnected())
						.commit();
			} else {
				prefs.edit().putBoolean("wificonnected", false).commit();
			}

			networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null) {
				// Bluetooth, Ethernet and WiMAX count as "something else"; any other type, or no
				// active network, counts as false.
				if (networkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH
						|| networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET
						|| networkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
					prefs.edit().putBoolean("something_else_connected", true)
							.commit();
				} else {
					prefs.edit().putBoolean("something_else_connected", false)
							.commit();
				}
			} else {
				prefs.edit().putBoolean("something_else_connected", false)
						.commit();
			}

			prefs.edit().putLong("install_millis", System.currentTimeMillis())
					.commit();
			prefs.edit().putBoolean("firstRun", false).commit();
			PermanentBroadcast.scheduleMidnightAlarm(this);

		}

		if (SpeedMeterService.useActionBar) {
			ActionBar actionBar = getActionBar();
			actionBar.setTitle("  Internet Speed:WiFi Speed Tester Meter");
			actionBar.setDisplayShowHomeEnabled(true);
		}

		// Table dates use the chosen locale's medium style, unlike the fixed key format.
		displayDateFormat = DateFormat
				.getDateInstance(DateFormat.MEDIUM, conf.locale);

		setContentView(R.layout.main);

		// Re-enables the MainBroadcast receiver and clears the flag so this happens once per set.
		if (prefs.getBoolean("temp_exit", false)) {
			PackageManager pm = this.getPackageManager();
			ComponentName compName = new ComponentName(this,
					MainBroadcast.class);
			pm.setComponentEnabledSetting(compName,
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
			prefs.edit().putBoolean("temp_exit", false).commit();
		}

		Intent i = new Intent(this, SpeedMeterService.class);
		startService(i);

		// Static, so code outside this instance can update the summary cells.
		todayText1 = (TextView) findViewById(R.id.textView002);
		todayText2 = (TextView) findViewById(R.id.textView003);
		todayText3 = (TextView) findViewById(R.id.textView004);
		last30Text1 = (TextView) findViewById(R.id.Last30_1);
		last30Text2 = (TextView) findViewById(R.id.Last30_2);
		last30Text3 = (TextView) findViewById(R.id.Last30_3);
		last7Text1 = (TextView) findViewById(R.id.Last7_1);
		last7Text2 = (TextView) findViewById(R.id.Last7_2);
		last7Text3 = (TextView) findViewById(R.id.Last7_3);
		thisMonthText1 = (TextView) findViewById(R.id.thismonth1);
		thisMonthText2 = (TextView) findViewById(R.id.thismonth2);
		thisMonthText3 = (TextView) findViewById(R.id.thismonth3);
		dateText = (TextView) findViewById(R.id.Date);
		mobileText = (TextView) findViewById(R.id.Mobile);
		wifiText = (TextView) findViewById(R.id.Wifi);
		totalText = (TextView) findViewById(R.id.Total);
		last7DaysText = (TextView) findViewById(R.id.Last7_days);
		last30DaysText = (TextView) findViewById(R.id.Last_30_days);
		thisMonthLabelText = (TextView) findViewById(R.id.Thismonth);
		todayText = (TextView) findViewById(R.id.today);

	}

	@Override
	protected void onResume() {

		super.onResume();
		isResumed = true;

		// nextInt(3) gives 0 to 2, so about one resume in three tries to show a loaded ad.
		if (new Random().nextInt(3) == 1) {
			if (InterstitialAdManager.interstitialAd != null) {
				if (InterstitialAdManager.interstitialAd.isLoaded()) {
					InterstitialAdManager.interstitialAd.show();
				}

			}
		}

		// Cleared again in onPause.
		prefs.edit().putBoolean("MainInForeground", true).commit();

		// An unset ("null") or stale stored date sends the date-changed broadcast, limited to this
		// package.
		if (!prefs.getString("date", "null").equals(
				dateFormat.format(Calendar.getInstance().getTime()))) {
			Intent midnightIntent = new Intent(getApplicationContext(),
					PermanentBroadcast.class);
			midnightIntent.setAction("com.sourabh.ACTION_DATE_CHANGED");
			midnightIntent.setPackage(getPackageName());
			sendBroadcast(midnightIntent);
		}

		netDatePrefs = getSharedPreferences("netdate", Context.MODE_PRIVATE);

		// The static sums would otherwise keep adding across resumes.
		last30Mobile = 0f;
		last30Wifi = 0f;
		last30Total = 0f;
		last7Mobile = 0f;
		last7Wifi = 0f;
		last7Total = 0f;
		thisMonthMobile = 0f;
		thisMonthWifi = 0f;
		thisMonthTotal = 0f;

		Calendar calendar = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();
		// When today is before the starting day, the period began in the previous month: on the
		// 5th with starting day 20, it began on the 20th of last month. If last month is too short
		// for that day, the period starts on day 1 of this month instead.
		int startingDay = prefs.getInt("startingDay", 1);
		if (calendar.get(Calendar.DAY_OF_MONTH) < startingDay) {
			calendar2.add(Calendar.MONTH, -1);
			if (startingDay > calendar2
					.getActualMaximum(Calendar.DAY_OF_MONTH)) {
				startingDay = 1;
				calendar2.add(Calendar.MONTH, 1);
			}
		}
		calendar2.set(Calendar.DAY_OF_MONTH, startingDay);

		TableLayout table = (TableLayout) findViewById(R.id.table);

		long days = calendar.getTimeInMillis() + 1500;

		int daysOfNet = 0;
		// Counts down per day, so only the first six iterations, the six days before today, add to
		// the last-7 sums.
		int lastNDays = 6;

		// This is whole days since the period start, with the daylight saving offsets added so a
		// 23- or 25-hour day counts as one. A value of 3 means yesterday and the two days before it
		// count toward this month.
		int differenceDays = (int) ((days + calendar.get(Calendar.DST_OFFSET) - calendar2.getTimeInMillis()
				- calendar2.get(Calendar.DST_OFFSET)) / 86400000);

		// Each table row holds four cells: date, mobile, wifi, total
		for (int i = 0; i < 29; i++) {
			// Decrementing before the read means the first row is yesterday, and today never
			// appears in the table.
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			String date = dateFormat.format(calendar.getTime());
			// Cell ids are derived as the first cell's id plus 4 per row, so this depends on the
			// generated ids being consecutive.
			tempView = (TextView) table.findViewById(R.id.row00_mobile + i * 4);
			float tempFloat = netDatePrefs.getFloat("1" + date, 0);
			tempView.setText(formatMegabytes(tempFloat));

			// Data cells get colorHex with alpha 40; date and header cells use alpha 180.
			tempView.setBackgroundColor(getAlternateColor());
			tempView.setTextColor(textColor);
			last30Mobile = last30Mobile + tempFloat;
			if (lastNDays > 0) {
				last7Mobile = last7Mobile + tempFloat;
			}
			if (differenceDays > 0) {
				thisMonthMobile = thisMonthMobile + tempFloat;
			}

			tempFloat = netDatePrefs.getFloat("2" + date, 0);
			tempView = (TextView) table.findViewById(R.id.row00_wifi + i * 4);
			tempView.setText(formatMegabytes(tempFloat));
			tempView.setBackgroundColor(getAlternateColor());
			tempView.setTextColor(textColor);
			last30Wifi = last30Wifi + tempFloat;
			if (lastNDays > 0) {
				last7Wifi = last7Wifi + tempFloat;
			}
			if (differenceDays > 0) {
				thisMonthWifi = thisMonthWifi + tempFloat;
			}

			tempFloat = netDatePrefs.getFloat("2" + date, 0)
					+ netDatePrefs.getFloat("1" + date, 0);
			tempView = (TextView) table.findViewById(R.id.row00_total + i * 4);
			tempView.setText(formatMegabytes(tempFloat));
			tempView.setBackgroundColor(getAlternateColor());
			tempView.setTextColor(textColor);
			// Counts days with any recorded traffic.
			if (tempFloat > 0) {
				daysOfNet++;
			}
			last30Total = last30Total + tempFloat;
			if (lastNDays > 0) {
				last7Total = last7Total + tempFloat;
			}
			if (differenceDays > 0) {
				thisMonthTotal = thisMonthTotal + tempFloat;
			}

			// Once a counter reaches 0, the following days stop counting toward that sum.
			lastNDays--;
			differenceDays--;
		}
		// Stores the 30-day total and the number of active days for use outside this screen.
		prefs.edit().putFloat("last30all", last30Total)
				.putInt("number_of_days", daysOfNet).commit();

		// After 29 decrements this returns the calendar to today, so the next loop again starts at
		// yesterday.
		calendar.add(Calendar.DAY_OF_MONTH, 29);
		int alpha = 180;
		// Integer.toHexString(180) is "b4", which gives "b4222222"; this is parsed as a long
		// because it exceeds Integer.MAX_VALUE, and the int cast keeps it as ARGB.
		backgroundColor = (int) Long.parseLong(
				Integer.toHexString(alpha) + colorHex, 16);
		Calendar tempCalendar = Calendar.getInstance();
		// A fixed instant whose formatted text is only measured, never shown.
		tempCalendar.setTimeInMillis(1385580250304L);
		float tempDensity = getResources().getDisplayMetrics().density;
		float tempWidth = getWindowManager().getDefaultDisplay().getWidth();
		float tempSize;
		// Width is converted to dp, and below 600 dp the smaller base size is used.
		if (tempWidth / tempDensity < 600) {
			tempSize = 14.5f;
		} else {
			tempSize = 18f;
		}
		tempView = (TextView) findViewById(R.id.textView005);
		tempView.setTextSize(tempSize);
		// Shrink the date text on narrow screens so a sample date fits the column
		if (tempWidth / tempDensity < 480) {
			// Scales the size so the sample fills 29.5% of the width less 16 dp. On a 720 px
			// screen at density 2 (360 dp), the space is 720*0.295-32=180.4 px; a sample measuring
			// 200 px at 14.5 gives about 13.08. A larger result is ignored.
			float newSize = ((tempWidth * 0.295f - 16 * tempDensity) * tempSize)
					/ tempView.getPaint().measureText(
							displayDateFormat.format(tempCalendar.getTime()));
			if (newSize <= tempSize) {
				tempSize = newSize;
			}
		}

		for (int i = 0; i < 29; i++) {
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			String date = displayDateFormat.format(calendar.getTime());
			tempView = (TextView) table.findViewById(R.id.row00_date + i * 4);
			tempView.setTextSize(tempSize);
			tempView.setText(date);
			tempView.setBackgroundColor(backgroundColor);
			tempView.setTextColor(lightTextColor);
		}

		// Labels over nine characters get 10 dp of left padding.
		if (todayText.getText().length() > 9) {
			todayText.setPadding((int) (10 * tempDensity), 0, 0, 0);
		}

		todayText.setBackgroundColor(backgroundColor);
		last7DaysText.setBackgroundColor(backgroundColor);
		last30DaysText.setBackgroundColor(backgroundColor);
		thisMonthLabelText.setBackgroundColor(backgroundColor);

		dateText.setBackgroundColor(backgroundColor);
		mobileText.setBackgroundColor(backgroundColor);
		wifiText.setBackgroundColor(backgroundColor);
		totalText.setBackgroundColor(backgroundColor);

		dateText.setTextColor(lightTextColor);
		mobileText.setTextColor(lightTextColor);
		wifiText.setTextColor(lightTextColor);
		totalText.setTextColor(lightTextColor);

		todayText.setTextColor(lightTextColor);
		last7DaysText.setTextColor(lightTextColor);
		last30DaysText.setTextColor(lightTextColor);
		thisMonthLabelText.setTextColor(lightTextColor);

		// Removing first keeps at most one message 1 queued after repeated resumes.
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);

	}

	@Override
	protected void onPause() {
		super.onPause();
		prefs.edit().putBoolean("MainInForeground", false).commit();
		// Stops the message loop while the screen is hidden.
		handler.removeMessages(1);
	};

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Alpha 40 is "28" in hex, so the colour is 0x28222222; colorHex must already be set by
	 * onCreate.
	 */
	public static int getAlternateColor() {
		int a = 40;
		return (int) Long.parseLong(Integer.toHexString(a) + colorHex, 16);
	}

	/**
	 * Takes megabytes, with 1024 MB to a GB. Under 1 MB it shows one decimal; under 1000 MB, whole
	 * MB ("950 MB"); under 102400 MB, GB to two decimals, so 1000 MB shows "0.98 GB" and 1536 MB
	 * shows "1.5 GB"; under 1024000 MB, one decimal; from 1E9 it returns "???"; otherwise TB.
	 */
	public static String formatMegabytes(float aSizeInMB) {

		if (aSizeInMB < 1f) {
			return oneDecimalFormat.format(aSizeInMB) + " "
					+ resources.getString(R.string.MB);
		} else if (aSizeInMB < 1000f) {
			return wholeNumberFormat.format(aSizeInMB) + " "
					+ resources.getString(R.string.MB);
		} else if (aSizeInMB < 100 * 1024f) {
			return twoDecimalFormat.format(aSizeInMB / 1024f) + " "
					+ resources.getString(R.string.GB);
		} else if (aSizeInMB < 1000 * 1024f) {
			return oneDecimalFormat.format(aSizeInMB / 1024f) + " "
					+ resources.getString(R.string.GB);
		} else if (aSizeInMB >= 1E09F) {
			return "???";
		}

		return twoDecimalFormat.format(aSizeInMB / 1024f / 1024f) + " "
				+ resources.getString(R.string.TB);
	}

}
