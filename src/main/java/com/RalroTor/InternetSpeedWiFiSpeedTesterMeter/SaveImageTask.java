/*
 * Background task that captures the ImageAction's current image, writes it as a quality-100 JPEG
 * in a folder named after the app on external storage, and asks the media scanner to index it. The
 * Boolean result tells whether the write succeeded. On success the UI thread shows a toast and
 * finishes the activity; on failure it only shows an error toast.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class SaveImageTask extends AsyncTask<Void, Integer, Boolean> {

	final ImageAction activity;

	SaveImageTask(ImageAction activity) {
		this.activity = activity;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	protected final Boolean doInBackground(Void... params) {
		return saveImageToDisk();
	}

	@Override
	protected final void onPostExecute(Boolean result) {

		if (result) {
			Toast.makeText(activity, "Image Saved to SD Card", Toast.LENGTH_LONG)
					.show();
			activity.finish();
		} else {
			Toast.makeText(activity, "Error. did not found sdcard to save image",
					Toast.LENGTH_LONG).show();
		}
		 
		super.onPostExecute(result);
	}

	@SuppressLint("SimpleDateFormat")
	private Boolean saveImageToDisk() {

		
		// The timestamp has one-second resolution, so two saves within the same second write to,
		// and overwrite, the same file.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss")
				.format(new Date());
		File sdcard = new File(Environment.getExternalStorageDirectory() + "/"
				+ activity.getResources().getString(R.string.app_name));

		// The mkdirs result is not checked. A missing directory shows up as an IOException and the
		// task returns false.
		if (!sdcard.exists())
			sdcard.mkdirs();
		try {
			Bitmap b = activity.captureImageBitmap();

			FileOutputStream out = new FileOutputStream(new File(sdcard, "Image"+ timeStamp + ".jpg"));
			b.compress(Bitmap.CompressFormat.JPEG, 100,out);
			out.close();

			// On API 19 and later a scan of the single file is requested; older releases broadcast
			// MEDIA_MOUNTED for that file URI instead.
			if (Build.VERSION.SDK_INT >= 19) {
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uriName = Uri.fromFile(new File(sdcard, "Image"+ timeStamp + ".jpg"));

				intent.setData(uriName);
				activity.sendBroadcast(intent);
			} else
				activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,Uri.fromFile(new File(sdcard, "Image"+ timeStamp + ".jpg"))));

			return true;
		} catch (IOException e) {
		}
		// False is returned only when the output file cannot be opened or written.
		return false;
	}
}
