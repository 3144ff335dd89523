/*
 * Connection events from ZoomyWifiManager, all delivered on the main thread with the same shared
 * ConnectAccessPoint, which later events overwrite.
 */
package com.obnelio.wifilib.callback;

import com.obnelio.wifilib.bean.ConnectAccessPoint;

public interface WifiStateListener {
	void onWifiConnecting(ConnectAccessPoint point);

	void onWifiConnected(ConnectAccessPoint point, String ssid, long time);

	void onWifiStateChanged(ConnectAccessPoint point);

	void onWifiDisconnected(ConnectAccessPoint point);

	void onWifiConnectFailed(ConnectAccessPoint point, int errorCode);

	void onWifiInfoUpdated(ConnectAccessPoint point, String ssid, long time);

	void onPasswordError(ConnectAccessPoint point);
}
