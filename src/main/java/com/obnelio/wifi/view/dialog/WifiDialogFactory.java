/*
 * Returns a detail dialog for the connected row and null for any other row, so callers must check
 * for null.
 */
package com.obnelio.wifi.view.dialog;

import android.app.Activity;

import com.obnelio.wifi.model.WifiItem;
import com.obnelio.wifilib.WifiLibInitializer;

public class WifiDialogFactory {
	public static WifiDialog create(Activity activity, WifiItem item) {
		return item.isCurrent() ? new ConnectedDetailDialog(activity, WifiLibInitializer.getWifiManager().getConnectAccessPoint()) : null;
	}
}
