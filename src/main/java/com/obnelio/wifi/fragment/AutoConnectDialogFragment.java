/*
 * Shows a progress dialog while a Wi-Fi connection attempt runs and closes it when the manager
 * reports an outcome: connected, failed or wrong password. It listens only between onStart and
 * onStop, so events that arrive while it is stopped are missed.
 */
package com.obnelio.wifi.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.obnelio.wifilib.WifiLibInitializer;
import com.obnelio.wifilib.bean.ConnectAccessPoint;
import com.obnelio.wifilib.callback.WifiStateListener;
import com.wifi.master.password.update.R;

public class AutoConnectDialogFragment extends DialogFragment implements WifiStateListener {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage(getString(R.string.wifi_connecting));
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		WifiLibInitializer.getWifiManager().addWifiStateListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		WifiLibInitializer.getWifiManager().removeWifiStateListener(this);
	}

	private void end() {
		// Callbacks can arrive after the fragment is removed. dismissAllowingStateLoss also works
		// after state has been saved, where plain dismiss would throw.
		if (isAdded()) {
			dismissAllowingStateLoss();
		}
	}

	/**
	 * Intermediate states need no action, so the dialog stays up.
	 */
	@Override
	public void onWifiConnecting(ConnectAccessPoint point) {
	}

	@Override
	public void onWifiConnected(ConnectAccessPoint point, String ssid, long time) {
		end();
	}

	@Override
	public void onWifiStateChanged(ConnectAccessPoint point) {
	}

	@Override
	public void onWifiDisconnected(ConnectAccessPoint point) {
	}

	@Override
	public void onWifiConnectFailed(ConnectAccessPoint point, int errorCode) {
		end();
	}

	@Override
	public void onWifiInfoUpdated(ConnectAccessPoint point, String ssid, long time) {
	}

	@Override
	public void onPasswordError(ConnectAccessPoint point) {
		end();
	}
}
