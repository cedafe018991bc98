/*
 * Dialog button handler that dismisses the dialog and then finishes the given ImageAction, so the
 * screen closes without saving.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter;

import android.content.DialogInterface;

final class ExitDismissListener implements DialogInterface.OnClickListener {

	ExitDismissListener(ImageAction activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}

	final ImageAction activity;
}
