// Stand-in for the free Wi-Fi map: the map renderer is not rebuilt, so the page is a plain view
// that says so.
package com.obnelio.wifi.map.view;

import android.os.Bundle;
import android.widget.TextView;

import com.obnelio.wifi.base.BaseActivity;
import com.wifi.master.password.update.R;

public class MapActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The whole content is a single TextView built in code; no layout is inflated.
		TextView view = new TextView(this);
		view.setText(R.string.map_stand_in);
		setContentView(view);
	}
}
