/*
 * Value object for one scanned network: SSID, BSSID, signal level, security class and WifiType,
 * plus a password once one is known.
 */
package com.obnelio.wifilib.bean;

import android.net.wifi.ScanResult;

import com.obnelio.wifilib.ZoomyWifiConstant.WifiType;

public class AccessPoint {
	public static final int SECURITY_NONE = 0, SECURITY_WEP = 1, SECURITY_PSK = 2;
	protected String ssid = "", bssid = "", password;
	protected int level, security;
	protected WifiType type = WifiType.OPEN_WIFI;

	public AccessPoint() {
	}

	public AccessPoint(ScanResult result) {
		ssid = result.SSID;
		bssid = result.BSSID;
		level = result.level;
		String caps = result.capabilities;
		// Classifies by substrings of the capabilities text: WEP comes first, then PSK or EAP both
		// count as SECURITY_PSK, and anything else is open. For example, "[WPA2-PSK-CCMP][ESS]"
		// gives SECURITY_PSK and PASSWORD_WIFI.
		security = caps.contains("WEP") ? SECURITY_WEP : caps.contains("PSK") || caps.contains("EAP") ? SECURITY_PSK : SECURITY_NONE;
		type = security == SECURITY_NONE ? WifiType.OPEN_WIFI : WifiType.PASSWORD_WIFI;
	}

	public void setType(WifiType type, String password) {
		this.type = type;
		this.password = password;
	}

	public String getSsid() {
		return ssid;
	}

	public String getBssid() {
		return bssid;
	}

	public int getLevel() {
		return level;
	}

	public int getSecurity() {
		return security;
	}

	public WifiType getType() {
		return type;
	}

	public String getPassword() {
		return password;
	}
}
