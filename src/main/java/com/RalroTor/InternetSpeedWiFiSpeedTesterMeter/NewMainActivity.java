/*
 * Start screen with one button that sends the user to the system live-wallpaper picker and then
 * closes itself. On API 16 and later the intent names GifPaperService1 as the wallpaper to
 * preview. On older releases it opens the generic chooser and shows a toast asking the user to
 * select and apply the wallpaper.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class NewMainActivity extends Activity{

	Button startButton;
	/**
	 * A static flag shared by every instance; each start click resets it to false.
	 */
	static boolean isLiveWallpaperPending = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_new_main);
		startButton=(Button) findViewById(R.id.start);
		startButton.setOnClickListener(new StartClickListener(this));
	}
	final class StartClickListener
	implements android.view.View.OnClickListener
{

 StartClickListener(NewMainActivity activity)
 {
     this.activity = activity;
 }

 @Override
 public final void onClick(View view)
 {
     isLiveWallpaperPending = false;
     Intent intent = new Intent();
     if(android.os.Build.VERSION.SDK_INT >= 16)
     {
         intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
         intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(activity.getApplicationContext(), com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.GifPaperService1.class));
     } else
     {
         intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
         Toast.makeText(activity.getApplicationContext(), "Please Select Live Wallpaper & Apply it.", Toast.LENGTH_LONG).show();
     }
     activity.startActivity(intent);
     // The outer activity finishes right after launching the picker, so back from the picker does
     // not return here.
     NewMainActivity.this.finish();
 }

 final NewMainActivity activity;
}

	
}
