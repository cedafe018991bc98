/*
 * Click handler for the first promoted-app icon: it opens the link at index 0 of the given list
 * with a VIEW intent, and if no activity can handle that intent, it retries through a system
 * chooser.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;

final class FirstAdClickListener implements View.OnClickListener {

	FirstAdClickListener(MyImageViewer viewer, ArrayList arrayList) {
		this.viewer = viewer;
		list = arrayList;
	}

	@Override
	public final void onClick(View v) {
	 
		Uri uri = Uri.parse((String)list.get(0));
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		// NO_HISTORY keeps the opened activity out of the history stack once the user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        
		try {

			viewer.startActivity(intent);

		} catch (ActivityNotFoundException anfe) {
		 
			// The chooser wraps a fresh intent without the flags above; list.get(0) throws if the
			// list is empty.
			viewer.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse((String)list.get(0))), null));

		}
	}

	final MyImageViewer viewer;
	final ArrayList list;
}
