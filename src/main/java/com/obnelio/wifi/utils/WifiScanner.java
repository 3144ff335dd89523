/*
 * Passes each result of the system scan broadcast to a single listener. register adds the receiver
 * only when no listener is set, so registering again just swaps the listener. unregister removes
 * the receiver only when given the current listener.
 */
package com.obnelio.wifi.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.obnelio.wifi.listener.WifiEventListener;

public class WifiScanner extends BroadcastReceiver {
	private final Context context;
	private WifiEventListener listener;

	public WifiScanner(Context context) {
		// The application context keeps the registration from holding on to an activity.
		this.context = context.getApplicationContext();
	}

	public void register(WifiEventListener l) {
		if (listener == null) {
			context.registerReceiver(this, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		}
		listener = l;
	}

	public void unregister(WifiEventListener l) {
		if (listener != null && listener == l) {
			context.unregisterReceiver(this);
			listener = null;
		}
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		for (ScanResult result : wifiManager.getScanResults()) {
			listener.onScanResult(result.SSID, result.BSSID);
		}
	}
}
