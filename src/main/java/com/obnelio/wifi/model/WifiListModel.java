/*
 * Builds the list rows from scan results and moves the connected network to the top, clearing the
 * current mark from any row that no longer matches.
 */
package com.obnelio.wifi.model;

import android.text.TextUtils;

import com.obnelio.wifilib.bean.AccessPoint;
import com.obnelio.wifilib.bean.ConnectAccessPoint;

import java.util.ArrayList;
import java.util.List;

public class WifiListModel {
	private final List<WifiItem> items = new ArrayList<>();

	public List<WifiItem> getItems() {
		return items;
	}

	public void setData(List<AccessPoint> source, ConnectAccessPoint net) {
		items.clear();
		for (AccessPoint ap : source) {
			WifiItem item = WifiItem.create();
			item.setAccessPoint(ap);
			items.add(item);
		}
		update(net);
	}

	public void update(ConnectAccessPoint point) {
		for (int i = 0; i < items.size(); i++) {
			WifiItem item = items.get(i);
			if (!TextUtils.isEmpty(point.getBssid()) && point.getBssid().equals(item.bssid)) {
				item.setConnectAccessPoint(point);
				// Moving the row to index 0 shifts the earlier rows down by one, so no unchecked
				// row is skipped; for example, a match at index 3 in [a,b,c,d] gives [d,a,b,c].
				items.add(0, items.remove(i));
			} else if (item.isCurrent()) {
				AccessPoint ap = item.getAccessPoint();
				item.reset();
				item.setAccessPoint(ap);
			}
		}
	}
}
