/*
 * Stores the application Context statically; get returns null until init has run.
 */
package com.obnelio.common.util;

import android.content.Context;

public class AppContext {
	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static Context get() {
		return context;
	}
}
