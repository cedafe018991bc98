/*
 * Builds the settings list screen and reacts to taps on its rows. onCreate applies the stored
 * language to the resource configuration before any layout is inflated, loads the row titles and
 * summaries, and installs SettingsListAdapter. onListItemClick dispatches on the row position: it
 * either toggles boolean flags in the private "net" SharedPreferences file and in
 * SpeedMeterService's static fields, or opens dialogs whose listener classes save the choice.
 * Several rows open the same buy-app prompt. sendFeedbackEmail is static and takes its Context as
 * a parameter; it gathers device, version, install-age and traffic details into one message and
 * passes it to a mail app.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TabHost;
import android.widget.TextView;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;

import java.io.File;
import java.util.Locale;

public class Preferences extends ListActivity {

    /**
     * Row titles, indexed by list position; on Lollipop devices entry 0 is replaced in onCreate.
     */
    String titles[];
    Resources resources;
    /**
     * Holds the activity itself, so context and this refer to the same object in the methods
     * below.
     */
    Context context = this;
    String summaries[];
    /**
     * Handle to the "net" preferences file; onListItemClick fetches it again before it reads or
     * writes.
     */
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("net", Context.MODE_PRIVATE);
        // "default" keeps the system locale. The four region tags are split into language and
        // country by hand because the constructor on the last branch treats the whole string as a
        // language code and would not split "pt_BR".
        String locale = preferences.getString("language", "default");
        Configuration config = context.getResources().getConfiguration();
        if (locale.equals("default")) {
            config.locale = Locale.getDefault();
        }
        else if (locale.equals("pt_BR")) {
            config.locale = new Locale("pt", "BR");
        }
        else if (locale.equals("zh_CN")) {
            config.locale = new Locale("zh", "CN");
        }
        else if (locale.equals("zh_TW")) {
            config.locale = new Locale("zh", "TW");
        }
        else if (locale.equals("sr_ZZ")) {
            config.locale = new Locale("sr", "ZZ");
        }
        else {
            config.locale = new Locale(locale);
        }
        // This must run before setContentView and the getStringArray calls below, otherwise the
        // layout and arrays are resolved in the previous locale.
        context.getResources().updateConfiguration(config, context
                .getResources().getDisplayMetrics());
        setContentView(R.layout.preferences);
        resources = getApplicationContext().getResources();
        titles = getApplicationContext().getResources().getStringArray(
                R.array.preference_titles);
        summaries = getApplicationContext().getResources().getStringArray(
                R.array.preference_summary);
        // On Lollipop, row 0 becomes the lockscreen-notification toggle instead of the bold-text
        // toggle, and onListItemClick checks the same flag to choose the matching action.
        if (SpeedMeterService.isLollipop) {
            titles[0] = getResources().getString(
                    R.string.lockscreen_notif_title);
            summaries[0] = getResources().getString(
                    R.string.lockscreen_notif_summary);
        }
        setListAdapter(new SettingsListAdapter(this, this, titles));
        // The up arrow enabled here is routed to Main by onOptionsItemSelected.
        if (Build.VERSION.SDK_INT >= 14) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // CLEAR_TOP brings an existing Main forward and finishes the activities above it,
                // rather than stacking a new Main on top.
                Intent upIntent = new Intent(this, Main.class);
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(upIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onListItemClick(ListView parent, View v, int position,
                                   long id) {
        super.onListItemClick(parent, v, position, id);

        preferences = getSharedPreferences("net", Context.MODE_PRIVATE);
        // In each toggle branch the row's CheckBox and the stored flag stay in step: the box is
        // flipped and the opposite of its previous checked state is committed.
        CheckBox cb = (CheckBox) v.findViewById(R.id.checkBox1);

        // Positions follow the order of the preference_titles array, so any reordering of that
        // array must be mirrored in these branches.
        if (position == 0) {

            if (SpeedMeterService.isLollipop) {
                // show or hide in lockscreen

                if (cb.isChecked()) {
                    cb.setChecked(false);
                    preferences.edit()
                            .putBoolean("hide_lockscreen_notif", false)
                            .commit();

                }

                else {
                    cb.setChecked(true);
                    preferences.edit()
                            .putBoolean("hide_lockscreen_notif", true).commit();
                }
                // The service is restarted only after the new flag has been committed.
                stopService(new Intent(context, SpeedMeterService.class));
                startService(new Intent(context, SpeedMeterService.class));


            } else {
                // Unchecking selects notification layout 2 and checking selects layout 1, each
                // with an RTL variant chosen by isRtlLanguage. remoteViews is then rebuilt from
                // the new layout id in SpeedMeterService's static state.
                if (cb.isChecked()) {

                    cb.setChecked(false);
                    preferences.edit().putBoolean("UseBold", false).commit();

                    SpeedMeterService.layoutId = SpeedMeterService.isRtlLanguage(context) ? R.layout.notification_2_rtl
                            : R.layout.notification_2;
                    SpeedMeterService.remoteViews = new RemoteViews(getPackageName(),
                            SpeedMeterService.layoutId);

                    SpeedMeterService.lastTotalSpeed = 65;


                } else {
                    cb.setChecked(true);
                    preferences.edit().putBoolean("UseBold", true).commit();
                    SpeedMeterService.layoutId = SpeedMeterService.isRtlLanguage(context) ? R.layout.notification_1_rtl
                            : R.layout.notification_1;
                    SpeedMeterService.remoteViews = new RemoteViews(getPackageName(),
                            SpeedMeterService.layoutId);

                    SpeedMeterService.lastTotalSpeed = 65;

                }

            }


        }
        else if (position == 1) {

            // Rows 1, 3, 4 and 9 do nothing but show the buy-app prompt.
            showBuyAppDialog();
        }
        else if (position == 2) {

            // Follows the same flip pattern as row 0, but also copies the flag into
            // SpeedMeterService.showUpDown so that the static field matches the stored value at
            // once.
            if (cb.isChecked()) {


                cb.setChecked(false);
                preferences.edit().putBoolean("show_up_and_down", false)
                        .commit();
                SpeedMeterService.showUpDown = false;
                SpeedMeterService.lastTotalSpeed = 65;


            } else {
                cb.setChecked(true);
                preferences.edit().putBoolean("show_up_and_down", true)
                        .commit();
                SpeedMeterService.showUpDown = true;
                SpeedMeterService.lastTotalSpeed = 65;


            }


        }
        else if (position == 3) {

            showBuyAppDialog();
        }
        else if (position == 4) {

            showBuyAppDialog();
        }
        else if (position == 5) {

            // show a choice menu to Choose KB or Kb
            final String vals[] = resources
                    .getStringArray(R.array.speed_units);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.speed_units_dialog_title));
            // Index 0 is preselected when Use_bits is true and index 1 otherwise, so the bits
            // option must be the first entry of speed_units. UnitChoiceListener receives the row's
            // textView2 and the labels.
            builder.setSingleChoiceItems(vals,
                    preferences.getBoolean("Use_bits", false) ? 0 : 1,
                    new UnitChoiceListener(this, (TextView) v.findViewById(R.id.textView2), vals));
            AlertDialog alert = builder.create();
            alert.show();

        }

        else if (position == 6) {

            // never exceed this data limit in each cycle
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final TextView tv1 = (TextView) v.findViewById(R.id.textView1);

            // Get the layout inflater
            LayoutInflater inflater = getLayoutInflater();
            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog
            // layout
            View lv = inflater.inflate(R.layout.datausagelimit, null);

            final EditText text = (EditText) lv.findViewById(R.id.editText1);
            // Prefills the field with the stored limit, or 0 when none has been saved.
            int limit = preferences.getInt("limit", 0);
            text.setText(String.valueOf(limit));
            // On OK, DataLimitListener receives both the input field and the row's textView1;
            // Cancel does nothing.
            builder.setView(lv)
                    .setTitle(
                            resources
                                    .getString(R.string.data_usage_limit_dialog_title))
                    .setPositiveButton(resources.getString(R.string.OK),
                            new DataLimitListener(this, text, tv1))
                    .setNegativeButton(resources.getString(R.string.Cancel),
                            new NoOpClickListener());

            AlertDialog dialog = builder.create();
            dialog.show();
            // The focus listener is attached after show() and focus is requested last, so the
            // focus change happens on the visible dialog.
            text.setOnFocusChangeListener(new FocusShowKeyboardListener(this, text));
            text.requestFocus();



        } else if (position == 7) {

            // Starting day list for a monthly cycle
            final CharSequence days[] = new CharSequence[]{"1", "2", "3",
                    "4", "5", "6", "7", "8", "9", "10", "11", "12", "13",
                    "14", "15", "16", "17", "18", "19", "20", "21", "22",
                    "23", "24", "25", "26", "27", "28", "29", "30", "31"};

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.starting_day_of_month_title));

            preferences = getSharedPreferences("net", Context.MODE_PRIVATE);
            builder.setSingleChoiceItems(days,
                    preferences.getInt("startingDay", 1) - 1,
                    new StartingDayListener(this,(TextView)v.findViewById(R.id.textView1)));
            builder.create().show();

        }


        else if (position == 8) {

            // select language. Show a list with all available languages.
            final String vals[] = getResources().getStringArray(
                    R.array.select_language_array);
            final String keys[] = getResources().getStringArray(
                    R.array.select_language_array_values);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.select_language_dialog_title));

            preferences = getSharedPreferences("net", Context.MODE_PRIVATE);

            // indexOf maps the stored language key to its position in the values array; a key that
            // is not in the array preselects index 0.
            builder.setSingleChoiceItems(vals,
                    indexOf(getResources().getStringArray(
                                    R.array.select_language_array_values),
                            preferences.getString("language", "default")),
                    new LanguageChoiceListener(this, keys, (TextView)v.findViewById(R.id.textView2), vals)).setNegativeButton(
                    getString(R.string.Cancel), new DismissChoiceListener());
            AlertDialog dialog = builder.create();
            dialog.show();

        }
        else if (position == 9) {

            showBuyAppDialog();
        }

         else if (position == 10) {

            // The market URI is tried first. If no activity handles it, startActivity throws and
            // the catch opens the same listing over http.
            try {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://market.android.com/details?id=com.RalroTor.meter.InternetSpeedWiFiSpeedTesterMeter")));
            } catch (Exception e) {
                // if Play Store is not installed in the user device open the
                // browser to open the Play Store URL
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://market.android.com/details?id=com.RalroTor.meter.InternetSpeedWiFiSpeedTesterMeter")));

            }

        }
        else if (position == 11) {

            // Stays "unknown" if the package lookup fails.
            String version = "unknown";
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(
                        getPackageName(), 0);
                version = pInfo.versionName;

            } catch (PackageManager.NameNotFoundException e) {

                e.printStackTrace();
            }
            // about dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            // Get the layout inflater
            LayoutInflater inflater = getLayoutInflater();

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog
            // layout
            View aboutView = inflater.inflate(R.layout.about, null);
            ImageView iv_about = (ImageView) aboutView
                    .findViewById(R.id.imageView1);

            final Button dummy = (Button) aboutView
                    .findViewById(R.id.dummy_button);
            // The dummy button starts with the text "1" and is passed to DebugUnlockListener,
            // which handles clicks on the image.
            dummy.setText("1");
            iv_about.setOnClickListener(new DebugUnlockListener(this,dummy));

            Button bt_helpTranslate = (Button) aboutView
                    .findViewById(R.id.bt_help_translate);
            bt_helpTranslate.setOnClickListener(new TranslationLinkPrefsListener(this));

            TabHost tabHost = (TabHost) aboutView
                    .findViewById(R.id.edit_item_tab_host);
            // setup() is required before tabs can be added to a TabHost that was found in an
            // inflated layout.
            tabHost.setup();


            // Two tabs show the scrollView1 and scrollView2 panels, and the first tab is selected
            // initially.
            TabHost.TabSpec spec = tabHost.newTabSpec(getString(R.string.About_title));
            spec.setIndicator(getString(R.string.About_title));
            spec.setContent(R.id.scrollView1);
            tabHost.addTab(spec);
            TabHost.TabSpec spec2 = tabHost.newTabSpec(getString(R.string.translation_title));
            spec2.setIndicator(getString(R.string.translation_title));
            spec2.setContent(R.id.scrollView2);
            tabHost.addTab(spec2);
            tabHost.setCurrentTab(0);
            tabHost.setOnTabChangedListener(new TabChangeListener(tabHost));

            TextView tv = (TextView) aboutView.findViewById(R.id.appversion);
            tv.setText(getString(R.string.version) + " " + version);
            tv = (TextView) aboutView.findViewById(R.id.email);
            tv.setText(getString(R.string.email) + ": support@app.example");

            // The positive button is wired to ResetDataListener and the negative button to
            // CancelDialogListener.
            builder.setView(aboutView)
                    .setPositiveButton(context.getString(R.string.send_feedback),
                            new ResetDataListener(this))
                    .setNegativeButton(context.getString(R.string.OK),
                            new CancelDialogListener());
            builder.create().show();
        }
    }


    /**
     * Shows the buy-app dialog used by several rows.
     */
    private void showBuyAppDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater i = getLayoutInflater();
        View dialogView = i.inflate(R.layout.buyapp_dialog, null);

        TextView tv = (TextView) dialogView.findViewById(R.id.buyapp_text);
        // buyapp_content receives seven format arguments, the headline followed by six lines, and
        // the formatted result is rendered as HTML.
        tv.setText(Html.fromHtml(String.format(
                getString(R.string.buyapp_content),
                getString(R.string.buyapp_headline),
                getString(R.string.buy_line1), getString(R.string.buy_line2),
                getString(R.string.buy_line3), getString(R.string.buy_line4),
                getString(R.string.buy_line5), getString(R.string.buy_line6))));

        // Cancel uses DismissPromptListener and the store button uses PlayStoreListener.
        builder.setView(dialogView)
                .setTitle(R.string.buyapp_title)
                .setNegativeButton(getString(R.string.Cancel),
                        new DismissPromptListener())
                .setPositiveButton(getString(R.string.play_store),
                        new PlayStoreListener(this));

        builder.create().show();

    }

    /**
     * Linear search by equals that returns the first match. If the key is absent it falls back to
     * 0, so indexOf({"default","fr"}, "xx") returns 0.
     */
    static int indexOf(String[] arr, String key) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(key))
                return i;
        }
        return 0;
    }


    /**
     * Builds a plain-text diagnostic report that ends with the user's comment and starts a mail
     * intent carrying it.
     */
    static void sendFeedbackEmail(Context ctx, String comment) {
        Intent i;
        SharedPreferences preferences = ctx.getSharedPreferences("net", Context.MODE_PRIVATE);
        StringBuilder mobileInterface = new StringBuilder();
        // Interface details are gathered only when either stored interface id is 0, or, on
        // Lollipop and later, when mob_interface is -5 or -10.
        if (preferences.getInt("wifi_interface", 0) == 0
                || preferences.getInt("mob_interface", 0) == 0
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && (preferences.getInt("mob_interface", 0) == -5 || preferences.getInt(
                "mob_interface", 0) == -10))) {
            try {
                // Each entry under /sys/class/net is an interface name. Its byte count from
                // InterfaceDebug is shown in KB, and only when it is above zero. If list() returns
                // null, the loop throws and the catch keeps the text built so far.
                File interfaceFile = new File("/sys/class/net/");
                String[] interfacesList = interfaceFile.list();

                mobileInterface.append("\nInterfaces: ");
                for (int ii = 0; ii < interfacesList.length; ii++) {
                    long bytes = InterfaceDebug
                            .readInterfaceBytes(interfacesList[ii])
                            / 1024;
                    if (bytes > 0) {
                        mobileInterface.append(interfacesList[ii]).append(":")
                                .append(bytes).append(",   ");
                    }

                }
                // Receive and transmit counts are each divided by 1024 before they are added, so
                // each is truncated separately.
                long total = TrafficStats.getTotalRxBytes() / 1024
                        + TrafficStats.getTotalTxBytes() / 1024;
                mobileInterface.append("Total:").append(total).append(",   ");
                total = TrafficStats.getMobileRxBytes() / 1024
                        + TrafficStats.getMobileTxBytes() / 1024;
                mobileInterface.append("Mobile:").append(total).append("");
                // -10 means a custom mobile interface name is stored
                if (preferences
                        .getInt("mob_interface", 0) == -10) {
                    mobileInterface.append("   Iface:").append(preferences.getString("custom_mob_iface", "null"));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
        long now = System.currentTimeMillis();
        // A missing install time defaults to now, which gives "0d 0h 0m 0s".
        long installTime = preferences.getLong("install_millis", now);
        long delta = now - installTime;
        long seconds = delta / 1000; // convert to seconds
        long minutes = seconds / 60; // convert to minutes
        long hours = minutes / 60;   // convert to hours
        long days = hours / 24;      // convert to days
        // Each unit is taken modulo the next larger one. For example, a delta of 90061000 ms gives
        // 90061 s, 1501 min, 25 h and 1 d, printed as "1d 1h 1m 1s".
        String elapsedTime = days + "d " + (hours % 24) + "h " + (minutes % 60)
                + "m " + (seconds % 60) + "s";
        String version = "unknown";
        try {
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            version = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        String msg = "Android Version=" + Build.VERSION.RELEASE
                + "\nApp Version=" + version
                + "\nInstallTime: " + elapsedTime
                + "\nDevice=" + Build.BRAND + " " + Build.DEVICE +  " (" + Build.MODEL + ") " + Build.DISPLAY
                + mobileInterface.toString() + "   WiFi_Iface=" + preferences.getInt("wifi_interface", 0)
                + " Mob_Iface=" + preferences.getInt("mob_interface", 0)
                + "\nLocale=" + Locale.getDefault().getDisplayLanguage() + "-" + Locale.getDefault().getDisplayCountry()
                + "\n\n" + comment + "\n";

        // open gmail mail app directly
        i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        ResolveInfo ri = null;
        // Every activity that can send text/plain is checked, and ri keeps the last match whose
        // package ends in ".gm" or whose class name contains "gmail".
        for (ResolveInfo resolveInfo : ctx.getPackageManager().queryIntentActivities(i, 0)) {
            if (resolveInfo.activityInfo.packageName.endsWith(".gm")
                    || resolveInfo.activityInfo.name.toLowerCase().contains("gmail")) {
                ri = resolveInfo;

            }
        }
        // When a match is found, the intent is pinned to that component and carries the recipient
        // in EXTRA_EMAIL; otherwise a mailto ACTION_SENDTO intent is shown through a chooser.
        if (ri != null) {
            i.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
            i.putExtra(android.content.Intent.EXTRA_EMAIL,
                    new String[]{"support@app.example"});
            i.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    "Internet Speed:WiFi Speed Tester Meter - Feedback");
            i.putExtra(android.content.Intent.EXTRA_TEXT, msg);
            ctx.startActivity(i);
        }
        else {
            // GMAIL is not installed. Open the chooser dialog!
            i = new Intent(android.content.Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", "support@app.example", null));
            i.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    "Internet Speed:WiFi Speed Tester Meter - Feedback");
            i.putExtra(android.content.Intent.EXTRA_TEXT, msg);
            ctx.startActivity(Intent.createChooser(i,
                    ctx.getString(R.string.send_mail)));
        }

    }

}
