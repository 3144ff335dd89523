/*
 * Binds WifiItem rows to a RecyclerView and supplies sticky section headers. Rows whose isCurrent
 * is true share header id 0 and all others share id 1, so one "current" header sits over the first
 * group and one "nearby" header over the rest. Headers reuse the row layout on a grey background,
 * with only the ssid text set. The constructor keeps the caller's list itself, so changes to it
 * show once the adapter is notified.
 */
package com.obnelio.wifi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnelio.wifi.model.WifiItem;
import com.recyclerkit.widget.StickyHeaderDecoration;
import com.wifi.master.password.update.R;

import java.util.List;

public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.Holder> implements StickyHeaderDecoration.StickyHeaderAdapter<WifiListAdapter.Holder> {
	private final Context context;
	private final List<WifiItem> items;
	/**
	 * Indexed by WifiType ordinal, so the array order must match the enum order.
	 */
	private final String[] typeNames;

	public WifiListAdapter(Context context, List<WifiItem> items) {
		this.context = context;
		this.items = items;
		typeNames = context.getResources().getStringArray(R.array.wifi_types);
	}

	public WifiItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(context).inflate(R.layout.item_wifi, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		WifiItem item = items.get(position);
		holder.ssid.setText(item.ssid);
		// For example, a PASSWORD_WIFI row (ordinal 2) at level -60 shows typeNames[2] + ", -60
		// dBm".
		holder.info.setText(typeNames[item.wifiType.ordinal()] + ", " + item.level + " dBm");
	}

	@Override
	public long getHeaderId(int position) {
		return items.get(position).isCurrent() ? 0 : 1;
	}

	@Override
	public Holder onCreateHeaderViewHolder(ViewGroup parent) {
		Holder holder = onCreateViewHolder(parent, 0);
		holder.itemView.setBackgroundColor(0xFFE0E0E0);
		return holder;
	}

	@Override
	public void onBindHeaderViewHolder(Holder holder, int position) {
		// The header text is worked out from the position again, so it follows the same rule as
		// getHeaderId.
		holder.ssid.setText(getHeaderId(position) == 0 ? R.string.section_current : R.string.section_nearby);
	}

	static class Holder extends RecyclerView.ViewHolder {
		TextView ssid, info;

		Holder(View view) {
			super(view);
			ssid = (TextView) view.findViewById(R.id.ssid);
			info = (TextView) view.findViewById(R.id.info);
		}
	}
}
