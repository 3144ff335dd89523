/*
 * Reads and writes strings and longs in the private preferences file named "app", reached through
 * AppContext, so AppContext.init must run before any call here.
 */
package com.obnelio.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
	private static SharedPreferences prefs() {
		return AppContext.get().getSharedPreferences("app", Context.MODE_PRIVATE);
	}

	public static String getString(String key, String def) {
		return prefs().getString(key, def);
	}

	public static void putString(String key, String value) {
		// apply writes to disk in the background, but getString sees the new value at once.
		prefs().edit().putString(key, value).apply();
	}

	public static void putLong(String key, long value) {
		prefs().edit().putLong(key, value).apply();
	}
}
