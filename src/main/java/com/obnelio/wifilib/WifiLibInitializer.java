/*
 * Holds the one shared ZoomyWifiManager. getWifiManager returns null until init runs, and each
 * init replaces the manager.
 */
package com.obnelio.wifilib;

import android.content.Context;

import com.obnelio.wifilib.wificore.ZoomyWifiManager;

public class WifiLibInitializer {
	private static ZoomyWifiManager wifiManager;

	public static void init(Context context) {
		wifiManager = new ZoomyWifiManager(context);
	}

	public static ZoomyWifiManager getWifiManager() {
		return wifiManager;
	}
}
