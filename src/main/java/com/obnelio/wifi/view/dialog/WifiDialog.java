/*
 * Untitled dialog built from the dialog_wifi layout, exposing its message text and its confirm and
 * cancel buttons. Cancel dismisses the dialog unless its listener is replaced.
 */
package com.obnelio.wifi.view.dialog;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.wifi.master.password.update.R;

public class WifiDialog extends AppCompatDialog {
	protected final TextView message;

	public WifiDialog(Context context) {
		super(context);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_wifi);
		message = (TextView) findViewById(R.id.message);
		setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setConfirmListener(View.OnClickListener listener) {
		findViewById(R.id.confirm).setOnClickListener(listener);
	}

	public void setCancelListener(View.OnClickListener listener) {
		findViewById(R.id.cancel).setOnClickListener(listener);
	}
}
