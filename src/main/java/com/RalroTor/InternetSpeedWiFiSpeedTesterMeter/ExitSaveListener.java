/*
 * Dialog button handler that starts a SaveImageTask for the given ImageAction; the task finishes
 * that activity only after a successful save.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter;

import android.content.DialogInterface;

final class ExitSaveListener implements DialogInterface.OnClickListener {

	ExitSaveListener(ImageAction activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		(new SaveImageTask(activity)).execute(new Void[0]);
	}

	final ImageAction activity;
}
