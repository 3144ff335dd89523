package com.obnelio.common.util;

import android.util.Log;

public class AppLog {
	private static final String TAG = "wifi";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void log(String tag, Object value) {
		Log.d(tag, String.valueOf(value));
	}
}
