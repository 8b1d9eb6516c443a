// Stand-in for ActiveAndroid's Log: forwards to android.util.Log.
package com.activeandroid.util;

public final class Log {
	private static final String TAG = "ActiveAndroid";

	/**
	 * Always logs, unlike ActiveAndroid's Log, which writes only once logging is enabled.
	 */
	public static int i(String msg, Throwable tr) {
		return android.util.Log.i(TAG, msg, tr);
	}
}
