/*
 * AccessPoint for the connection in use, adding its detailed state, its connectivity check result
 * and a share flag that is true only when shareState is 1.
 */
package com.obnelio.wifilib.bean;

import android.net.NetworkInfo;

import com.obnelio.wifilib.ZoomyWifiConstant.APCheckResult;

public class ConnectAccessPoint extends AccessPoint {
	private NetworkInfo.DetailedState connectState;
	private APCheckResult checkResult = APCheckResult.UNKNOWN;
	private int shareState;

	public void set(String ssid, String bssid, AccessPoint ap) {
		this.ssid = ssid;
		this.bssid = bssid;
		// With no matching scan entry, level, security, type and password keep their old values;
		// only the SSID and BSSID change.
		if (ap != null) {
			level = ap.level;
			security = ap.security;
			setType(ap.type, ap.password);
		}
	}

	public NetworkInfo.DetailedState getConnectState() {
		return connectState;
	}

	public void setConnectState(NetworkInfo.DetailedState connectState) {
		this.connectState = connectState;
	}

	public APCheckResult getCheckResult() {
		return checkResult;
	}

	public void setCheckResult(APCheckResult checkResult) {
		this.checkResult = checkResult;
	}

	public boolean isShared() {
		return shareState == 1;
	}

	public void setShareState(int shareState) {
		this.shareState = shareState;
	}
}
