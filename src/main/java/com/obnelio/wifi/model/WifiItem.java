/*
 * Mutable row model for the Wi-Fi list. Its fields are copied from an AccessPoint and, for the
 * network in use, overlaid with connection state from a ConnectAccessPoint. reset returns every
 * field to its empty state, so an item can be rebuilt in place.
 */
package com.obnelio.wifi.model;

import android.net.NetworkInfo;
import android.text.TextUtils;

import com.obnelio.wifilib.ZoomyWifiConstant;
import com.obnelio.wifilib.bean.AccessPoint;
import com.obnelio.wifilib.bean.ConnectAccessPoint;

public class WifiItem {
	public enum ItemType { AP }

	public ItemType itemType;
	public ZoomyWifiConstant.WifiType wifiType;
	public String ssid, bssid, password;
	public int security, level;
	public NetworkInfo.DetailedState connectState;
	public ZoomyWifiConstant.APCheckResult checkResult;
	private boolean shared, current;
	private AccessPoint accessPoint;

	public static WifiItem create() {
		WifiItem item = new WifiItem();
		item.reset();
		return item;
	}

	public void reset() {
		itemType = ItemType.AP;
		wifiType = null;
		ssid = bssid = password = null;
		security = level = 0;
		connectState = null;
		checkResult = null;
		shared = current = false;
		accessPoint = null;
	}

	public void setAccessPoint(AccessPoint ap) {
		accessPoint = ap;
		wifiType = ap.getType();
		ssid = ap.getSsid();
		bssid = ap.getBssid();
		password = ap.getPassword();
		security = ap.getSecurity();
		level = ap.getLevel();
	}

	public void setConnectAccessPoint(ConnectAccessPoint point) {
		// Keeps the scanned AccessPoint if one was already set; otherwise setAccessPoint below
		// would replace it with the connection object. WifiListModel later uses getAccessPoint to
		// rebuild the plain row.
		AccessPoint ap = accessPoint == null ? point : accessPoint;
		setAccessPoint(point);
		accessPoint = ap;
		connectState = point.getConnectState();
		checkResult = point.getCheckResult();
		shared = point.isShared();
		current = true;
	}

	public AccessPoint getAccessPoint() {
		return accessPoint;
	}

	public boolean hasPassword() {
		return !TextUtils.isEmpty(password);
	}

	public boolean isShared() {
		return shared;
	}

	public boolean isCurrent() {
		return current;
	}
}
