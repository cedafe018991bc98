/*
 * Builds each row of the settings list from the titles and summaries arrays held by the
 * Preferences object, choosing one of two row layouts by position. Rows tied to a stored boolean
 * show a checkbox set to the saved value, and the other rows hide it. Some rows replace the
 * summary or title with a stored setting: speed units, data limit, starting day or language. All
 * values come from the SharedPreferences and resources reached through that Preferences object.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;

final class SettingsListAdapter extends ArrayAdapter {
	private Preferences preferences;

	/**
	 * The first argument supplies the inflater, the text arrays and the preferences that getView
	 * reads. The second argument and the item array go only to ArrayAdapter, and the array's
	 * length sets how many rows the list has.
	 */
	public SettingsListAdapter(Preferences context, Context context2,
			String[] objects) {
		super(context2, android.R.layout.simple_list_item_1, R.id.textView1,
				objects);
		preferences = context;
	}

	@Override
	public final View getView(int position, View arg1, ViewGroup arg2) {
		View view;
		// Positions 1, 3, 4 and 9 use listitem2 and every other position uses listitem. Both
		// layouts are searched for textView1, textView2 and checkBox1 without any null check, so
		// each layout needs all three. A new view is inflated on every call.
		if (position == 1 || position == 3 || position == 4 || position == 9) {
			view = preferences.getLayoutInflater().inflate(R.layout.listitem2,
					arg2, false);
		} else {
			view = preferences.getLayoutInflater().inflate(R.layout.listitem,
					arg2, false);
		}
		TextView tv = (TextView) view.findViewById(R.id.textView1);
		TextView tv2 = (TextView) view.findViewById(R.id.textView2);
		CheckBox ch1 = (CheckBox) view.findViewById(R.id.checkBox1);
		tv.setText(preferences.titles[position]);
		tv2.setText(preferences.summaries[position]);

		if (position == 0) {
			// The checkbox is made non-focusable and non-clickable so the list row takes the tap,
			// and the box only displays the stored value.
			ch1.setFocusable(false);
			ch1.setClickable(false);
			// When isLollipop is set, position 0 reflects hide_lockscreen_notif, which defaults to
			// false. Otherwise it reflects UseBold, which defaults to true.
			if (SpeedMeterService.isLollipop) {
				ch1.setChecked(preferences.preferences
						.getBoolean("hide_lockscreen_notif", false));
			} else {
				ch1.setChecked(preferences.preferences.getBoolean("UseBold", true));
			}
		} else if (position == 1) {
			ch1.setVisibility(View.GONE);
		} else if (position == 2) {
			ch1.setFocusable(false);
			ch1.setClickable(false);
			ch1.setChecked(preferences.preferences.getBoolean("show_up_and_down", false));
		} else if (position == 3) {
			ch1.setVisibility(View.GONE);
		} else if (position == 4) {
			ch1.setVisibility(View.GONE);
		} else if (position == 5) {
			ch1.setVisibility(View.GONE);
			String[] theUnits = preferences.resources.getStringArray(R.array.speed_units);
			// Use_bits true shows the first entry of speed_units, and false, the default, shows
			// the second.
			if (preferences.preferences.getBoolean("Use_bits", false)) {
				tv2.setText(theUnits[0]);
			} else {
				tv2.setText(theUnits[1]);
			}
		} else if (position == 6) {
			ch1.setVisibility(View.GONE);
			// Replaces the title with the stored limit, e.g. "<summary> 500 <MB>". It reads 0 when
			// no limit is set.
			tv.setText(preferences.resources.getString(R.string.data_usage_limit_summary)
					+ " " + preferences.preferences.getInt("limit", 0) + " "
					+ preferences.resources.getString(R.string.MB));
		} else if (position == 7) {
			ch1.setVisibility(View.GONE);
			// The starting day reads 1 when none is stored.
			tv.setText(preferences.resources.getString(R.string.starting_day_of_month_summary)
					+ " " + preferences.preferences.getInt("startingDay", 1));
		} else if (position == 8) {
			ch1.setVisibility(View.GONE);
			String[] theValues = preferences.getResources().getStringArray(
					R.array.select_language_array_values);
			String[] theLanguages = preferences.getResources().getStringArray(
					R.array.select_language_array);
			// The stored language code, "default" when unset, is found in the values array, and
			// its index picks the display name at the same position in the parallel language
			// array.
			tv2.setText(theLanguages[Preferences.indexOf(theValues,
					preferences.preferences.getString("language", "default"))]);
		} else if (position == 9) {
			ch1.setVisibility(View.GONE);
		} else if (position == 10) {
			ch1.setVisibility(View.GONE);
		} else if (position == 11) {
			ch1.setVisibility(View.GONE);
		}
		return view;
	}
}
