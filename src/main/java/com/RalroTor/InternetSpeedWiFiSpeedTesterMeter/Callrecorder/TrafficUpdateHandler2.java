/*
 * Runs on each message it receives to measure network speed and daily data usage, then refreshes
 * the foreground notification. Each tick reads cumulative byte counters for the active link
 * (Wi-Fi, mobile, or another link such as a VPN) and subtracts the previous tick's counters to get
 * speeds. It adds the traffic to usage totals and writes them to SharedPreferences at intervals,
 * after counters drop, or when the tracked interface changes. While no interface index is known,
 * it probes candidates every fourth tick and saves the one carrying traffic. All state is static
 * in SpeedMeterService, and the tick ends by posting message 1 to SpeedMeterService.speedHandler
 * one second later.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.app.Notification;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;

import java.io.File;

final class TrafficUpdateHandler2 extends Handler {
	// Counters read on tick 1, which the later probes compare against. The Wi-Fi arrays are sized
	// 5 so indexes 1 to 4 match the probed interface numbers (index 0 is unused); the mobile ones
	// are sized 8 for interface indexes 1 to 7.
	private static final long[] wifiRxBaseline = new long[5], wifiTxBaseline = new long[5];
	private static final long[] mobileRxBaseline = new long[8], mobileTxBaseline = new long[8];
	
    @Override
    public final void handleMessage(Message msg) {
    	// tickCount drives the every-60 and every-4 schedules and the tick-1 and tick-129 checks
    	// below.
    	SpeedMeterService.counter++;
    	SpeedMeterService.tickCount++;
    	if(SpeedMeterService.isWifiConnected){
            // Wi-Fi counters come from the index in wifiInterface, which stays 0 until detection
            // below adopts one.
            SpeedMeterService.rxBytes = TrafficStats1.totalRxBytes(
                    SpeedMeterService.wifiInterface);
            SpeedMeterService.txBytes = TrafficStats1.totalTxBytes(
                    SpeedMeterService.wifiInterface);
            SpeedMeterService.totalBytes = SpeedMeterService.txBytes + SpeedMeterService.rxBytes;
        	// Speeds are the change since the last tick, cast to int. For example, a total of
        	// 10,500,000 after 10,000,000 gives a totalSpeed of 500,000 bytes for this tick.
        	SpeedMeterService.totalSpeed = (int) (SpeedMeterService.totalBytes - SpeedMeterService.lastTotalBytes);
        	SpeedMeterService.uploadSpeed = (int) (SpeedMeterService.txBytes - SpeedMeterService.lastTxBytes);
        	SpeedMeterService.downloadSpeed = (int) (SpeedMeterService.rxBytes - SpeedMeterService.lastRxBytes);
        	//Check for Data usage reset, handles possible underflow too
    		if(SpeedMeterService.totalSpeed<0){
    			SpeedMeterService.totalSpeed=0;
    			SpeedMeterService.downloadSpeed=0;
    			SpeedMeterService.uploadSpeed=0;
    			// Add the bytes counted since the last write to the stored daily usage
    			SpeedMeterService.todayBytes += (float)SpeedMeterService.pendingBytes;
    			// today2 holds the Wi-Fi daily total, and received2 holds the counter total it was
    			// saved at. commit writes synchronously before the tick goes on.
    			SpeedMeterService.prefs.edit().putFloat("today2", SpeedMeterService.todayBytes).putFloat("received2", SpeedMeterService.totalBytes).commit();
    			SpeedMeterService.pendingBytes = 0;
    		}
    		// pendingBytes collects bytes not yet folded into todayBytes. A drop has already
    		// zeroed totalSpeed at this point, so nothing negative is added.
    		SpeedMeterService.pendingBytes += SpeedMeterService.totalSpeed ;
    		// The flush runs only once per 60 ticks, and smaller pending amounts wait for a later
    		// check.
    		if (SpeedMeterService.tickCount % 60 == 0){
    			if(SpeedMeterService.pendingBytes > 4000000) { //Each 4 MB usage since last update write to local_today
    				SpeedMeterService.todayBytes += (float)SpeedMeterService.pendingBytes;
        			SpeedMeterService.prefs.edit().putFloat("today2", SpeedMeterService.todayBytes).putFloat("received2", SpeedMeterService.totalBytes).commit();
        			SpeedMeterService.pendingBytes = 0;
    			}
    		}
        	// Displayed usage includes unsaved pending bytes, divided by 1024 into KB. For
        	// example, 3,000,000 saved plus 72,000 pending gives 3000 KB.
        	SpeedMeterService.wifiUsage=SpeedMeterService.formatBytes((SpeedMeterService.todayBytes + SpeedMeterService.pendingBytes)/1024f);
    		// Detect which interface is the real wlan
        	if (SpeedMeterService.wifiInterface == 0){
        		// Every 4 seconds, check on which device data is transferred
        		if(SpeedMeterService.tickCount%4==1){
        			try {
        				// Tick 1 records baselines for indexes 1 to 4. Later probe ticks (5, 9, 13
        				// and so on) adopt an index whose receive and transmit counters have both
        				// grown past its baseline. The loop does not stop at a match, so the
        				// highest qualifying index wins, and any nonzero result ends probing on
        				// the next tick.
        				if (SpeedMeterService.tickCount==1) {
        					for(int i=1;i<=4;i++){
        						wifiRxBaseline[i]= TrafficStats1.totalRxBytes(i);
        						wifiTxBaseline[i]= TrafficStats1.totalTxBytes(i);
        					}
        				} else {
        					for(int i=1;i<=4;i++){
        						if((TrafficStats1.totalRxBytes(i)-wifiRxBaseline[i] > 0) && (TrafficStats1.totalTxBytes(i)-wifiTxBaseline[i] > 0)){
        	    					SpeedMeterService.wifiInterface=(short) i;
        	    		            SpeedMeterService.rxBytes = TrafficStats1.totalRxBytes(
        	    		                    i);
        	    		            SpeedMeterService.txBytes = TrafficStats1.totalTxBytes(
        	    		                    i);
        	    		            SpeedMeterService.totalBytes = SpeedMeterService.txBytes + SpeedMeterService.rxBytes;
        	    					// The chosen index is saved as wifi_interface, the counters
        	    					// are re-read from it, and pending bytes are flushed so usage
        	    					// counted before the switch is kept.
        	    					SpeedMeterService.prefs.edit().putInt("wifi_interface", SpeedMeterService.wifiInterface).commit();
        	    	    			// Add the bytes counted since the last write to the stored daily usage
        	    	    			SpeedMeterService.todayBytes += (float)SpeedMeterService.pendingBytes;
        	    	    			SpeedMeterService.prefs.edit().putFloat("today2", SpeedMeterService.todayBytes).putFloat("received2", SpeedMeterService.totalBytes).commit();
        	    	    			SpeedMeterService.pendingBytes = 0;
        						}
            				}
        				}
        		        // Tick 129 is itself a probe tick, since 129 % 4 is 1. If no index was
        		        // saved by then and index 0 reports received bytes, -5 is saved and used,
        		        // which also stops further probing.
        		        if(SpeedMeterService.tickCount==129){
        		        	if(SpeedMeterService.prefs.getInt("wifi_interface", 0) == 0){
        	    	        	if(TrafficStats1.totalRxBytes(SpeedMeterService.wifiInterface)>0){
        			    			SpeedMeterService.prefs.edit().putInt("wifi_interface", -5).commit();
        	    	    			SpeedMeterService.wifiInterface=-5;
        		    	        }
        	    	        }
        		        }
        	        }
        			catch (UnsatisfiedLinkError ex) {
        				ex.printStackTrace();
        			}
        		}
        	}
        }else if(SpeedMeterService.isMobileConnected){
            // The mobile path uses the same delta scheme on the counters of mobileInterface.
            SpeedMeterService.rxBytes = TrafficStats1.getMobileRxBytes(
                    SpeedMeterService.mobileInterface);
            SpeedMeterService.txBytes = TrafficStats1.getMobileTxBytes(
                    SpeedMeterService.mobileInterface);
            SpeedMeterService.totalBytes = SpeedMeterService.txBytes + SpeedMeterService.rxBytes;
        	SpeedMeterService.totalSpeed = (int) (SpeedMeterService.totalBytes - SpeedMeterService.lastTotalBytes);
        	SpeedMeterService.uploadSpeed = (int) (SpeedMeterService.txBytes - SpeedMeterService.lastTxBytes);
        	SpeedMeterService.downloadSpeed = (int) (SpeedMeterService.rxBytes - SpeedMeterService.lastRxBytes);
        	// In mobile data interface
        	// Handles reboots too, as the received would reset!
        	if (SpeedMeterService.totalSpeed<0) {
    			// Add the bytes counted since the last write to the stored daily usage
    			SpeedMeterService.prefs.edit().putFloat("today1", SpeedMeterService.prefs.getFloat("today1",0) + (float)SpeedMeterService.lastTotalBytes - SpeedMeterService.prefs.getFloat("received1", (float)TrafficStats1.mobileTotal(SpeedMeterService.mobileInterface))).putFloat("received1", SpeedMeterService.totalBytes).commit();
    			SpeedMeterService.todayBytes = SpeedMeterService.prefs.getFloat("received1", (float)TrafficStats1.mobileTotal(SpeedMeterService.mobileInterface)) - SpeedMeterService.prefs.getFloat("today1",0f);
    			SpeedMeterService.totalSpeed=0;
    			SpeedMeterService.downloadSpeed=0;
    			SpeedMeterService.uploadSpeed=0;
    			SpeedMeterService.mobileUsage=SpeedMeterService.formatBytes((SpeedMeterService.totalBytes-SpeedMeterService.todayBytes)/1024f);
    		}
        	// Usage is the counter total minus the base in todayBytes, in KB. mobileUsageMb adds
        	// it to thisMonthMobile, so 100 MB plus 2048 KB gives 102 MB.
        	SpeedMeterService.mobileUsageKb = ((SpeedMeterService.totalBytes-SpeedMeterService.todayBytes)/1024f);
        	SpeedMeterService.mobileUsage=SpeedMeterService.formatBytes(SpeedMeterService.mobileUsageKb);
        	float mult = SpeedMeterService.thisMonthMobile;
        	SpeedMeterService.mobileUsageMb = mult + SpeedMeterService.mobileUsageKb/1024f;
        	// This save runs only once per 60 ticks. It stores today1 as the current usage in
        	// bytes and received1 as the current counter total.
        	if (SpeedMeterService.tickCount % 60 == 0){
	    		if(SpeedMeterService.mobileUsageKb>1000) { //Roughly each 1 MB usage since last update writes to local_today
	    			SpeedMeterService.prefs.edit().putFloat("today1", SpeedMeterService.mobileUsageKb * 1024).putFloat("received1", SpeedMeterService.totalBytes).commit();
	    		}
        	}
    		// A limit of 0 or less leaves signalText unchanged. Below the limit, the text shows
    		// usage and a whole-number percent, so 250 MB of a 1000 MB limit reads 25. At or above
    		// the limit, warningLabel is prefixed and the percent keeps one decimal.
    		if (SpeedMeterService.dataLimit > 0){
	    		if(SpeedMeterService.mobileUsageMb<SpeedMeterService.dataLimit) SpeedMeterService.signalText=SpeedMeterService.formatBytes((SpeedMeterService.mobileUsageMb)*1024)+" ("+SpeedMeterService.wholeFormat.format((SpeedMeterService.mobileUsageMb)*100/SpeedMeterService.dataLimit)+SpeedMeterService.usedLabel;
	    		else SpeedMeterService.signalText=SpeedMeterService.warningLabel+SpeedMeterService.formatBytes((SpeedMeterService.mobileUsageMb)*1024)+" ("+SpeedMeterService.oneDecFormat.format((SpeedMeterService.mobileUsageMb)*100/SpeedMeterService.dataLimit)+SpeedMeterService.usedLabel;
    		}
        	// Detect which interface is the real mobile usually rmnet* interfaces (also known as mobile data)
        	if(SpeedMeterService.mobileInterface == 0){
        		// Every 4 seconds, check on which device data is transferred
        		if(SpeedMeterService.tickCount%4==1){
        			try {
        				// Before Honeycomb there is no per-index probing. If index 0 already
        				// reports received bytes, -5 is saved and used at once.
        				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        					if(TrafficStats1.getMobileRxBytes(SpeedMeterService.mobileInterface)>0) {
        						// If the interface supports TrafficStats another code has to be provided!
            					SpeedMeterService.prefs.edit().putInt("mob_interface", -5).commit();
            					SpeedMeterService.mobileInterface=-5;
            				}
    					} else {
        					// Tick 1 takes baselines for indexes 1 to 7. It also stores the
        					// combined rx and tx bytes of up to 40 entries under /sys/class/net in
        					// interfaceBytes, with the entry count at slot 41.
        					if (SpeedMeterService.tickCount==1) {
        						for(int i=1;i<=7;i++){
        							mobileRxBaseline[i]= TrafficStats1.getMobileRxBytes(i);
        							mobileTxBaseline[i]= TrafficStats1.getMobileTxBytes(i);
        							File dir = new File("/sys/class/net/");
        					        String [] children = dir.list();
        					        int numInterfaces = children == null ? 0 : children.length;
        					        if(numInterfaces>40) numInterfaces=40; //Keep within the size of the array
        					        SpeedMeterService.interfaceBytes[41] = numInterfaces;
        					        for (int k = 0; k < numInterfaces; k++)
        					        	SpeedMeterService.interfaceBytes[k] = TrafficStats1.getIfaceRxByte(children[k])+TrafficStats1.getIfaceTxByte(children[k]);
        						}
        					}else{
            					// Starting from index 1 with max 0, the search keeps the index
            					// whose receive counter grew most past its baseline. A tie keeps
            					// the lower index, and if nothing grew, max stays 0.
            					short which = 1;
            					long max = 0;
            					for(int i=1;i<=7;i++){
            						if(max<(TrafficStats1.getMobileRxBytes(i)-mobileRxBaseline[i])){
            							max = (TrafficStats1.getMobileRxBytes(i)-mobileRxBaseline[i]);
            							which = (short) i;
            						}
            					}            					
        						// That index is adopted only if it also transmitted. Before the
        						// switch, bytes the old index counted since the received1
        						// snapshot, clamped at 0, are added to today1 so they are kept.
        						// received1 is then reset to the new index's total and todayBytes
        						// is rebased as received1 minus today1.
        						if((max > 0) && (TrafficStats1.getMobileTxBytes(which)-mobileTxBaseline[which] > 0)){
        							float diff = TrafficStats1.mobileTotal(SpeedMeterService.mobileInterface) - SpeedMeterService.prefs.getFloat("received1", (float)TrafficStats1.mobileTotal(SpeedMeterService.mobileInterface));
        							if(diff<0) diff=0;
        	    					SpeedMeterService.prefs.edit().putFloat("today1", diff + SpeedMeterService.prefs.getFloat("today1",0)).putFloat("received1", (float)TrafficStats1.mobileTotal(SpeedMeterService.mobileInterface)).commit();
        	    					SpeedMeterService.mobileInterface=(short) which;
        	    		            SpeedMeterService.rxBytes = TrafficStats1.getMobileRxBytes(
        	    		                    which);
        	    		            SpeedMeterService.txBytes = TrafficStats1.getMobileTxBytes(
        	    		                    which);
        	    		            SpeedMeterService.totalBytes = SpeedMeterService.txBytes + SpeedMeterService.rxBytes;        					
        	    					SpeedMeterService.prefs.edit().putInt("mob_interface", SpeedMeterService.mobileInterface).putFloat("received1", SpeedMeterService.totalBytes).commit();        	    					
        	    	    			SpeedMeterService.todayBytes = SpeedMeterService.prefs.getFloat("received1", (float)TrafficStats1.mobileTotal(SpeedMeterService.mobileInterface)) - SpeedMeterService.prefs.getFloat("today1",0f);

        						}
            				}
        				}
        		        // This fallback runs at tick 129 when no mobile index has been saved, and
        		        // findInterface returns either a name or "0". A found name is kept in
        		        // TrafficStats1.customIface with index -10 after the same flush into
        		        // today1. Otherwise, if index 0 reports received bytes, -5 is saved.
        		        if(SpeedMeterService.tickCount==129){
        		        	if(SpeedMeterService.prefs.getInt("mob_interface", 0) == 0){
        		        		String custom = SpeedMeterService.findInterface();
        		        		if(!custom.equals("0")){ // If we found another interface
        		        			float diff = TrafficStats1.mobileTotal(SpeedMeterService.mobileInterface) - SpeedMeterService.prefs.getFloat("received1", (float)TrafficStats1.mobileTotal(SpeedMeterService.mobileInterface));
	        							if(diff<0) diff=0;
	        	    					SpeedMeterService.prefs.edit().putFloat("today1", diff + SpeedMeterService.prefs.getFloat("today1",0)).putFloat("received1", (float)TrafficStats1.mobileTotal(SpeedMeterService.mobileInterface)).commit();
        		        			SpeedMeterService.mobileInterface=-10; // -10 means custom
        		        			TrafficStats1.customIface = custom; // Custom interface name, e.g. rmnet1
        		                    SpeedMeterService.rxBytes = TrafficStats1.getMobileRxBytes(
        		                    		SpeedMeterService.mobileInterface);
        		                    SpeedMeterService.txBytes = TrafficStats1.getMobileTxBytes(
        		                    		SpeedMeterService.mobileInterface);
        		                    SpeedMeterService.totalBytes = SpeedMeterService.txBytes + SpeedMeterService.rxBytes;        					
        	    					// custom_mob_iface stores the name so it is saved alongside
        	    					// the -10 index.
        	    					SpeedMeterService.prefs.edit().putInt("mob_interface", SpeedMeterService.mobileInterface).putFloat("received1", SpeedMeterService.totalBytes).putString("custom_mob_iface", custom).commit();        	    					
        	    	    			SpeedMeterService.todayBytes = SpeedMeterService.prefs.getFloat("received1", (float)TrafficStats1.mobileTotal(SpeedMeterService.mobileInterface)) - SpeedMeterService.prefs.getFloat("today1",0f);
        		        		} else {
        		        			if(TrafficStats1.getMobileRxBytes(SpeedMeterService.mobileInterface)>0) {
        		        			// If the interface supports TrafficStats another code has to be provided!
        		        				SpeedMeterService.prefs.edit().putInt("mob_interface", -5).commit();
        		        				SpeedMeterService.mobileInterface=-5;
        		        			}
        		        		}
        		        	}
        		        }
        	        }
        			catch (UnsatisfiedLinkError ex) {
        				ex.printStackTrace();
        			}
        		}
        	}        	
        } else {
        	// Usage is computed from the mobile index counters as on the mobile path. Speeds come
        	// from the device-wide TrafficStats totals, and totalBytes is overwritten with that
        	// device total, so the next tick's delta starts from it.
        	if (SpeedMeterService.isOtherConnected) { //VPN interface is up
            	SpeedMeterService.totalBytes = TrafficStats1.getMobileRxBytes(SpeedMeterService.mobileInterface) + TrafficStats1.getMobileTxBytes(SpeedMeterService.mobileInterface);
        		SpeedMeterService.mobileUsageKb = ((SpeedMeterService.totalBytes - SpeedMeterService.todayBytes)/1024f);
            	
            	SpeedMeterService.mobileUsage=SpeedMeterService.formatBytes(SpeedMeterService.mobileUsageKb);
            	float mult = SpeedMeterService.thisMonthMobile;
            	SpeedMeterService.mobileUsageMb = mult + SpeedMeterService.mobileUsageKb/1024f;
                SpeedMeterService.rxBytes = TrafficStats.getTotalRxBytes();
                SpeedMeterService.txBytes = TrafficStats.getTotalTxBytes();
                SpeedMeterService.totalBytes = SpeedMeterService.txBytes + SpeedMeterService.rxBytes;
            	SpeedMeterService.totalSpeed = (int) (SpeedMeterService.totalBytes - SpeedMeterService.lastTotalBytes);
            	SpeedMeterService.uploadSpeed = (int) (SpeedMeterService.txBytes - SpeedMeterService.lastTxBytes);
            	SpeedMeterService.downloadSpeed = (int) (SpeedMeterService.rxBytes - SpeedMeterService.lastRxBytes);
        	} else { // All interfaces down
        		// With no link, speeds are zero and the counters are not read, so the last-tick
        		// values below are rewritten unchanged.
        		SpeedMeterService.totalSpeed = 0;
    			SpeedMeterService.downloadSpeed = 0;
    			SpeedMeterService.uploadSpeed = 0;
        	}
        }
		// The conversion to bits happens after all usage bookkeeping, so stored usage stays in
		// bytes. Only the displayed speeds, the icon choice and lastTotalSpeed are in bits.
		if(SpeedMeterService.useBits){            
			SpeedMeterService.totalSpeed*=8;
			SpeedMeterService.downloadSpeed*=8;
			SpeedMeterService.uploadSpeed*=8;
		}        		
    	// The notification is rebuilt only when this tick or the last one had a nonzero speed. The
    	// first zero tick still updates it, and later idle ticks leave it alone.
    	if((SpeedMeterService.totalSpeed != 0) || (SpeedMeterService.lastTotalSpeed != 0)){
	    	// The icon is baseIconId plus an offset taken from totalSpeed. Under 1024 the offset
	    	// is 0. Under 1 MiB it is the whole KiB count (5000 gives 4), capped at 1000 above 999
	    	// KiB. Up to 10 MiB it is 990 plus rounded tenths of a MiB (3.5 MiB gives 1025). Up to
	    	// 200 MiB it is 1080 plus rounded whole MiB (50 MiB gives 1130). Above that it is
	    	// 1281.
	    	if(SpeedMeterService.totalSpeed<1024) SpeedMeterService.notifIcon= SpeedMeterService.baseIconId;
	    	else if(SpeedMeterService.totalSpeed<(1024*1024)){
	    		SpeedMeterService.notifIcon =  SpeedMeterService.baseIconId + (SpeedMeterService.totalSpeed / 1024);
	    		if(SpeedMeterService.totalSpeed>(999*1024)) SpeedMeterService.notifIcon = SpeedMeterService.baseIconId + 1000;
	    	} else if (SpeedMeterService.totalSpeed<=(10*1024*1024)) SpeedMeterService.notifIcon = SpeedMeterService.baseIconId + 990 + (int)(((float)SpeedMeterService.totalSpeed/1048576f)*10f + 0.5); // From MB1 to MB10
	    	else if (SpeedMeterService.totalSpeed<=(200*1024*1024)) SpeedMeterService.notifIcon = SpeedMeterService.baseIconId + 1080 + (int)((float)SpeedMeterService.totalSpeed/1048576f + 0.5); // From MB10 to MB200
	    	else SpeedMeterService.notifIcon = SpeedMeterService.baseIconId + 1281; // Above MB200
			
	    	SpeedMeterService.notification.icon = SpeedMeterService.notifIcon;
			// textBuilder is reused across ticks and cleared before each text is built.
			SpeedMeterService.textBuilder.delete(0,SpeedMeterService.textBuilder.length());
	        // On Lollipop the speed line and the usage line become two separate texts, and a new
	        // Notification is built on every rebuild. The previous notification's priority is
	        // copied into the new one.
	        if (SpeedMeterService.isLollipop) {
				if (SpeedMeterService.showUpDown) SpeedMeterService.textBuilder.append(SpeedMeterService.downLabel).append(SpeedMeterService.formatSpeed (SpeedMeterService.downloadSpeed)).append(SpeedMeterService.upLabel).append(SpeedMeterService.formatSpeed (SpeedMeterService.uploadSpeed));                    		
				else SpeedMeterService.textBuilder.append(SpeedMeterService.speedLabel).append(SpeedMeterService.formatSpeed (SpeedMeterService.totalSpeed));
				if (SpeedMeterService.hasTelephony){
	        		SpeedMeterService.textBuilder.append(SpeedMeterService.ssid).append(" ").append(SpeedMeterService.signalText);
	    		}
	        	SpeedMeterService.notifText = SpeedMeterService.textBuilder.toString();
	        	SpeedMeterService.textBuilder.delete(0,SpeedMeterService.textBuilder.length());
	        	if (SpeedMeterService.hasTelephony) SpeedMeterService.textBuilder.append(SpeedMeterService.mobileLabel).append(SpeedMeterService.mobileUsage).append("   ").append(SpeedMeterService.wifiLabel).append(SpeedMeterService.wifiUsage);
	        	else SpeedMeterService.textBuilder.append(SpeedMeterService.wifiLabel).append(SpeedMeterService.wifiUsage).append("   ").append(SpeedMeterService.ssid).append(" ").append(SpeedMeterService.signalText);
	        	// Both texts go into the notification, with the speed icon, the tap intent to Main,
	        	// the ongoing flag and the current priority.
	        	SpeedMeterService.notification = new Notification.Builder(SpeedMeterService.service).setSmallIcon(SpeedMeterService.notifIcon)
	        			.setContentTitle(SpeedMeterService.notifText).setContentText(SpeedMeterService.textBuilder.toString())
	        			.setContentIntent(SpeedMeterService.contentIntent).setOngoing(true).setWhen(0)
	        			.setPriority(SpeedMeterService.notification.priority).build();
	        } else {
	        	// Otherwise a clone of remoteViews gets the speed line and the usage line, joined
	        	// by a newline, in R.id.title. The clone then becomes the existing notification's
	        	// content view, which keeps the remoteViews template unchanged.
	        	SpeedMeterService.contentView = SpeedMeterService.remoteViews.clone();
				if (SpeedMeterService.showUpDown) SpeedMeterService.textBuilder.append(SpeedMeterService.downLabel).append(SpeedMeterService.formatSpeed (SpeedMeterService.downloadSpeed)).append(SpeedMeterService.upLabel).append(SpeedMeterService.formatSpeed (SpeedMeterService.uploadSpeed));                    		
				else SpeedMeterService.textBuilder.append(SpeedMeterService.speedLabel).append(SpeedMeterService.formatSpeed (SpeedMeterService.totalSpeed));
	        	if (SpeedMeterService.hasTelephony) SpeedMeterService.textBuilder.append(SpeedMeterService.ssid).append(" ").append(SpeedMeterService.signalText).append("\n").append(SpeedMeterService.mobileLabel).append(SpeedMeterService.mobileUsage).append("   ").append(SpeedMeterService.wifiLabel).append(SpeedMeterService.wifiUsage);
	        	else SpeedMeterService.textBuilder.append("\n").append(SpeedMeterService.wifiLabel).append(SpeedMeterService.wifiUsage).append("   ").append(SpeedMeterService.ssid).append(" ").append(SpeedMeterService.signalText);
	        	SpeedMeterService.contentView.setTextViewText(R.id.title, SpeedMeterService.textBuilder.toString());
				SpeedMeterService.notification.contentView = SpeedMeterService.contentView;
	        }
			// Calling startForeground with id 1 keeps the service in the foreground and replaces
			// the shown notification with the updated one.
			SpeedMeterService.service.startForeground(1, SpeedMeterService.notification);
    	}
    	// The current counters become the base for the next tick's deltas, and lastTotalSpeed
    	// feeds the nonzero check above.
    	SpeedMeterService.lastTotalBytes = SpeedMeterService.totalBytes;
    	SpeedMeterService.lastTxBytes = SpeedMeterService.txBytes;
    	SpeedMeterService.lastRxBytes = SpeedMeterService.rxBytes;
    	SpeedMeterService.lastTotalSpeed = SpeedMeterService.totalSpeed;
    	// The one-second delay is what makes each counter difference a per-second rate.
    	SpeedMeterService.speedHandler.sendEmptyMessageDelayed(1, 1000);
    }
}
