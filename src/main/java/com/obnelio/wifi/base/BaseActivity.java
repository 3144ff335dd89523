package com.obnelio.wifi.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class BaseActivity extends AppCompatActivity {
	/** The view that snackbars are shown in: the content root. */
	public View getSnackbarView() {
		return findViewById(android.R.id.content);
	}
}
