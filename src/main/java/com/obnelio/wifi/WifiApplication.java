/*
 * Sets up the process at startup: applies the app theme, stores the application Context, then
 * creates the shared Wi-Fi manager.
 */
package com.obnelio.wifi;

import android.app.Application;

import com.obnelio.common.util.AppContext;
import com.obnelio.wifilib.WifiLibInitializer;
import com.wifi.master.password.update.R;

public class WifiApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// The list page inflates its layout with this context.
		setTheme(R.style.AppTheme);
		AppContext.init(this);
		WifiLibInitializer.init(this);
	}
}
