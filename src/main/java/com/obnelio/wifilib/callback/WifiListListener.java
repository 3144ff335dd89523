/*
 * Receives the full scan list and the shared connection record after each reload.
 */
package com.obnelio.wifilib.callback;

import com.obnelio.wifilib.bean.AccessPoint;
import com.obnelio.wifilib.bean.ConnectAccessPoint;

import java.util.List;

public interface WifiListListener {
	void onAccessPointsChanged(List<AccessPoint> source, ConnectAccessPoint net);
}
