/*
 * Enums for connectivity check results and for kinds of network.
 */
package com.obnelio.wifilib;

public class ZoomyWifiConstant {
	public enum APCheckResult { SUCCESS, TIMEOUT, FAIL, LOGIN, UNKNOWN }

	// In the order of the array wifi_types.
	public enum WifiType { ZOOMY_WIFI, AIRPORT_WIFI, PASSWORD_WIFI, DOWNLOAD_PASSWORD_WIFI, WIFI_ID_WIFI, OPEN_WIFI }
}
