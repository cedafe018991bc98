/*
 * Handles a broadcast that restarts the speed service, first converting an old mobile interface
 * setting once on API 21 and up. The conversion stops the service, adds the old interface's
 * unsaved bytes to "today1", switches "mob_interface" to 0 and re-anchors "received1" on the
 * platform mobile counter. It then sets a flag so it never repeats. The service is restarted
 * unless "temp_exit" is set.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

public class UpgradeReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		final SharedPreferences p = context.getSharedPreferences("net", Context.MODE_PRIVATE);

		// Because of short-circuit evaluation, intent.getData() is dereferenced only at API 11 and
		// below, where the intent must name this package.
		if(Build.VERSION.SDK_INT>11 || context.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
			short mobInter = (short) p.getInt("mob_interface", 0);
			// Runs only if not already done, on API 21 and up, and when the stored id is -5, or is
			// 1, 2 or 3 and rmnet1, rmnet_usb1 or ccmni1 respectively has counted bytes.
			if(!p.getBoolean("lollipop_mob_iface_changed2", false) && Build.VERSION.SDK_INT>=21 && (mobInter==-5||(mobInter==1&&TrafficStats1.getIfaceRxByte("rmnet1")+TrafficStats1.getIfaceTxByte("rmnet1")>0)||(mobInter==3&&TrafficStats1.getIfaceRxByte("ccmni1")+TrafficStats1.getIfaceTxByte("ccmni1")>0)||(mobInter==2&&TrafficStats1.getIfaceRxByte("rmnet_usb1")+TrafficStats1.getIfaceTxByte("rmnet_usb1")>0))) {	
				
				context.stopService(new Intent(context, SpeedMeterService.class));
				// Bytes since the last baseline. Example: received1 4,000,000 and a current total
				// of 4,600,000 add 600,000. A drop counts as 0.
				float dM = TrafficStats1.mobileTotal(mobInter) - p.getFloat("received1", TrafficStats1.mobileTotal(mobInter));
				if(dM<0) {
					dM = 0;	//ignore negative differences
				}			
				p.edit().putFloat("today1", dM + p.getFloat("today1", 0)).putFloat("received1", TrafficStats1.mobileTotal(mobInter)).commit();
				// After switching to id 0, the baseline is taken from the platform mobile counters
				// so the next difference starts fresh.
				p.edit().putInt("mob_interface", 0).putFloat("received1", TrafficStats1.getMobileRxBytes(0)+TrafficStats1.getMobileTxBytes(0)).commit();
				p.edit().putBoolean("lollipop_mob_iface_changed2", true).commit();
			}
			
			// "temp_exit" set to true keeps the service from restarting here.
			if(!p.getBoolean("temp_exit", false)) {
				context.startService(new Intent(context, SpeedMeterService.class));
			}
			
		}
	}
}
