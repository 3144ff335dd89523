/*
 * Main screen that hosts the Wi-Fi list fragment and shows the discovery view when a
 * "goto.discovery.page" broadcast arrives. The receiver is registered in onCreate and unregistered
 * in onDestroy, so it lives as long as the activity.
 */
package com.obnelio.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.obnelio.wifi.base.BaseActivity;
import com.obnelio.wifi.fragment.WifiListFragment;
import com.wifi.master.password.update.R;

public class MainActivity extends BaseActivity {
	private View discoveryView;
	private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			discoveryView.setVisibility(View.VISIBLE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		discoveryView = findViewById(R.id.discovery);
		// Only on a fresh start: after recreation the fragment manager restores the old fragment,
		// and adding another would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new WifiListFragment()).commit();
		}
		registerReceiver(discoveryReceiver, new IntentFilter("goto.discovery.page"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(discoveryReceiver);
		super.onDestroy();
	}
}
