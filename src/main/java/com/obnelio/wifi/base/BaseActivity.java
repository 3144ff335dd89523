/*
 * Common activity base; getSnackbarView returns the window's root content view to anchor
 * snackbars.
 */
package com.obnelio.wifi.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class BaseActivity extends AppCompatActivity {
	public View getSnackbarView() {
		return findViewById(android.R.id.content);
	}
}
