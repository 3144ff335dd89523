/*
 * Asks for a network's password, can remember its BSSID for sharing, and then connects with that
 * password while AutoConnectDialogFragment shows progress.
 */
package com.obnelio.wifi.view.dialog;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obnelio.common.util.AppPrefs;
import com.obnelio.wifi.fragment.AutoConnectDialogFragment;
import com.obnelio.wifilib.WifiLibInitializer;
import com.obnelio.wifilib.bean.AccessPoint;
import com.wifi.master.password.update.R;

public class WifiPasswordDialog extends WifiDialog {
	public WifiPasswordDialog(final Context context, final AccessPoint accessPoint, final FragmentManager fragmentManager) {
		super(context);
		message.setText(accessPoint.getSsid());
		final EditText passwordView = (EditText) findViewById(R.id.password);
		final CheckBox shareView = (CheckBox) findViewById(R.id.share);
		passwordView.setVisibility(View.VISIBLE);
		shareView.setVisibility(View.VISIBLE);
		setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = passwordView.getText().toString();
				// An empty field keeps the dialog open and shows an error on the field.
				if (password.isEmpty()) {
					passwordView.setError(context.getString(R.string.password));
					return;
				}
				if (shareView.isChecked()) {
					// Only one shared BSSID is kept; each share overwrites the last.
					AppPrefs.putString("Wifi_Share_Bssid", accessPoint.getBssid());
				}
				dismiss();
				AutoConnectDialogFragment connectDialogFragment = new AutoConnectDialogFragment();
				connectDialogFragment.show(fragmentManager, "autoconnectdialog");
				// A false result means the network could not be added or enabled, so no outcome
				// event will come to close the progress dialog; it is dismissed here.
				if (!WifiLibInitializer.getWifiManager().connectWithPassword(accessPoint.getSsid(), accessPoint.getBssid(), accessPoint.getSecurity(), password)) {
					connectDialogFragment.dismiss();
				}
			}
		});
	}
}
