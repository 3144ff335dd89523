/*
 * WifiDialog with the connect_other message; it sets no confirm action.
 */
package com.obnelio.wifi.view.dialog;

import android.app.Activity;

import com.wifi.master.password.update.R;

public class WifiActionDialog extends WifiDialog {
	public WifiActionDialog(Activity activity) {
		super(activity);
		message.setText(R.string.connect_other);
	}
}
