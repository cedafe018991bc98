/*
 * Debug activity that lists the kernel's network interfaces under /sys/class/net and records each
 * one's combined rx and tx byte count in KiB. The overall and mobile totals from TrafficStats
 * follow the per-interface entries. The three lists are static and index-aligned. onResume starts
 * the handler with message 0 and wires the feedback button to the "net" preferences, and onPause
 * removes that message. readInterfaceBytes reads a single interface's counters on demand.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.widget.Button;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InterfaceDebug extends Activity
{
	static List interfaceNames = new ArrayList();
	static List interfaceTotals = new ArrayList();
	private static List previousTotals = new ArrayList();
	Handler updateHandler = new TrafficUpdateHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interface_debugging);
		// The static lists are replaced on every onCreate, so entries never carry over between
		// activity instances.
		interfaceNames = new ArrayList();
		previousTotals = new ArrayList();
		interfaceTotals = new ArrayList();
		File f1 = new File("/sys/class/net/");
		String ls[] = f1.list();
		if (ls != null)
		{
			for (String s : ls)
			{
				interfaceNames.add(s);
				previousTotals.add(Long.valueOf(0));
				interfaceTotals.add(Long.valueOf(0));
			}
		}
		// added for totals calculations
		for (int i = 0; i < 5; i++)
		{
			// Five spare slots are appended, and only the first two are filled below.
			previousTotals.add(Long.valueOf(0));
			interfaceTotals.add(Long.valueOf(0));
		}
		int position = 0;
		for (position = 0; position < interfaceNames.size(); position++)
		{ // for each interface
			File rxPath = new File("/sys/class/net/"
					+ interfaceNames.get(position) + "/statistics/rx_bytes");
			File txPath = new File("/sys/class/net/"
					+ interfaceNames.get(position) + "/statistics/tx_bytes");
			try
			{
				FileReader fr;
				fr = new FileReader(rxPath);
				FileReader fr2 = new FileReader(txPath);
				BufferedReader in;
				in = new BufferedReader(fr);
				BufferedReader in2 = new BufferedReader(fr2);
				// Example: rx 2048 plus tx 1024 bytes gives 3072 / 1024 = 3 KiB. A slot whose
				// files cannot be opened keeps 0.
				interfaceTotals.set(
						position,
						(Long.parseLong(in.readLine()) + Long
								.parseLong(in2.readLine())) / 1024);
				in.close();
				in2.close();
			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}

		}
		// calculate totals
		interfaceTotals.set(
				position,
				(TrafficStats.getTotalRxBytes() + TrafficStats
						.getTotalTxBytes()) / 1024);
		position++;
		interfaceTotals.set(
				position,
				(TrafficStats.getMobileRxBytes() + TrafficStats
						.getMobileTxBytes()) / 1024);

	}

	protected void onResume()
	{
		super.onResume();
		SharedPreferences shared = getSharedPreferences("net",
				0);
		updateHandler.sendEmptyMessage(0);
		Button debugButton = (Button) findViewById(R.id.button_sendinfo);
		debugButton.setOnClickListener(new FeedbackEmailListener(this,
				shared));
	}

	protected void onPause()
	{
		super.onPause();
		updateHandler.removeMessages(0);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Returning true with nothing added leaves the menu empty.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	public static long readInterfaceBytes(String interfaceName)
	{
		File txPath = new File("/sys/class/net/" + interfaceName
				+ "/statistics/tx_bytes");
		File rxPath = new File("/sys/class/net/" + interfaceName
				+ "/statistics/rx_bytes");
		long value = 0;
		try
		{
			// A missing counter file contributes 0. An IOException returns whatever was summed so
			// far instead of failing.
			if (txPath.exists())
			{
				FileReader fr;
				fr = new FileReader(txPath);
				BufferedReader in;
				in = new BufferedReader(fr);
				String line = in.readLine();
				if (line != null)
				{
					value += Long.valueOf(line);
				}
				in.close();
			}
			if (rxPath.exists())
			{
				FileReader fr;
				fr = new FileReader(rxPath);
				BufferedReader in;
				in = new BufferedReader(fr);
				String line = in.readLine();
				if (line != null)
				{
					value += Long.valueOf(line);
				}
				in.close();
			}
		} catch (IOException e)
		{
		}
		return value;
	}

}
