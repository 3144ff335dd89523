/*
 * Thin wrappers that write debug-level log lines, by default under the tag "wifi".
 */
package com.obnelio.common.util;

import android.util.Log;

public class AppLog {
	public static void log(String msg) {
		Log.d("wifi", msg);
	}

	public static void log(String tag, Object value) {
		Log.d(tag, String.valueOf(value));
	}
}
