/*
 * Receives one callback per scan result, with its SSID and BSSID.
 */
package com.obnelio.wifi.listener;

public interface WifiEventListener {
	void onScanResult(String ssid, String bssid);
}
