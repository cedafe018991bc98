/*
 * Reads byte counters, routing each request by an integer interface id. Ids 0 and -5 go to
 * android.net.TrafficStats. Id -10 reads the interface named by the "custom_mob_iface" preference
 * through the per-interface native functions. Any other id goes to the native functions of the
 * "traffic_interface1" library. A failed library load is only printed, so the class still loads,
 * but any native call then throws UnsatisfiedLinkError.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.content.Context;
import android.net.TrafficStats;

public class TrafficStats1 {
	
	/**
	 * Filled on the first id -10 lookup ("n" if the preference is missing) and reused afterwards,
	 * so later preference changes are not seen while the process lives.
	 */
	static String customIface = null;
	
	static {
        try {
            System.loadLibrary("traffic_interface1");
        }
        catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }        
    }

	private static native long getTotalRxByte(int id);
	private static native long getMobileRxByte(int id);
	private static native long getTotalTxByte(int id);
	private static native long getMobileTxByte(int id);	
		
	static long totalRxBytes(int interfaceId) {
		// The receive and send pairs share the same id routing, so any total built from them stays
		// on one source.
		return interfaceId==-5||interfaceId==0?TrafficStats.getTotalRxBytes():getTotalRxByte(interfaceId);
	}	
	
	static long totalTxBytes(int interfaceId) {
		return interfaceId==-5||interfaceId==0?TrafficStats.getTotalTxBytes():getTotalTxByte(interfaceId);
	}
	
	static long getMobileRxBytes(int interfaceId) {
		// For id -10 the name is read from preferences once, cached, and passed to getIfaceRxByte.
		return interfaceId==-5||interfaceId==0?TrafficStats.getMobileRxBytes():interfaceId==-10?TrafficStats1.getIfaceRxByte(customIface==null?(customIface=ISMApplication.getAppContext().getSharedPreferences("net", Context.MODE_PRIVATE).getString("custom_mob_iface", "n")):customIface):getMobileRxByte(interfaceId);
	}
	
	static long getMobileTxBytes(int interfaceId) {
		return interfaceId==-5||interfaceId==0?TrafficStats.getMobileTxBytes():interfaceId==-10?TrafficStats1.getIfaceTxByte(customIface==null?(customIface=ISMApplication.getAppContext().getSharedPreferences("net", Context.MODE_PRIVATE).getString("custom_mob_iface", "n")):customIface):getMobileTxByte(interfaceId);
	}
	
	static long mobileTotal(int interfaceId) {
		// Java evaluates operands left to right, so the receive call for id -10 fills customIface
		// before the send call reads it.
		return interfaceId==-5||interfaceId==0?TrafficStats.getMobileRxBytes()+TrafficStats.getMobileTxBytes():interfaceId==-10?TrafficStats1.getIfaceRxByte(customIface==null?(customIface=ISMApplication.getAppContext().getSharedPreferences("net", Context.MODE_PRIVATE).getString("custom_mob_iface", "n")):customIface)+TrafficStats1.getIfaceTxByte(customIface):getMobileRxByte(interfaceId)+getMobileTxByte(interfaceId);
	}
	
	static native long getIfaceRxByte(String inter);
	
	static native long getIfaceTxByte(String inter);
	
}
