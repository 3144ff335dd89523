/*
 * Shows the connected network's SSID, level and BSSID, and hides the confirm button so only cancel
 * is left to close it.
 */
package com.obnelio.wifi.view.dialog;

import android.content.Context;
import android.view.View;

import com.obnelio.wifilib.bean.ConnectAccessPoint;
import com.wifi.master.password.update.R;

public class ConnectedDetailDialog extends WifiDialog {
	public ConnectedDetailDialog(Context context, ConnectAccessPoint point) {
		super(context);
		message.setText(context.getString(R.string.wifi_detail, point.getSsid(), point.getLevel(), point.getBssid()));
		findViewById(R.id.confirm).setVisibility(View.GONE);
	}
}
