/*
 * Offers once to make the app a device administrator. shouldShow returns true only while the admin
 * component is inactive and the "device_admin" preference is still empty. show builds the prompt,
 * and onClick records the answer and, on OK, opens the system screen for adding the admin.
 */
package com.obnelio.wifi.deviceadmin;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.obnelio.common.util.AppPrefs;
import com.wifi.master.password.update.R;

public class DeviceAdminDialog implements DialogInterface.OnClickListener {
	private final Activity activity;

	public DeviceAdminDialog(Activity activity) {
		this.activity = activity;
	}

	public static boolean shouldShow(Activity activity) {
		DevicePolicyManager manager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
		return !manager.isAdminActive(new ComponentName(activity, AdminReceiver.class)) && AppPrefs.getString("device_admin", "").isEmpty();
	}

	public void show() {
		new AlertDialog.Builder(activity).setMessage(R.string.device_admin)
				.setPositiveButton(android.R.string.ok, this).setNegativeButton(android.R.string.cancel, this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Written for both buttons, so either answer keeps shouldShow from returning true again.
		AppPrefs.putString("device_admin", "1");
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			// The system add-admin screen needs the receiver component to know which admin it is
			// activating.
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(activity, AdminReceiver.class));
			activity.startActivity(intent);
		}
	}
}
