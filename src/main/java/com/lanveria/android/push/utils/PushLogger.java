package com.lanveria.android.push.utils;

import android.util.Log;

/**
 * Log of the push SDK: debug and info lines only in debug mode, errors always.
 */
public class PushLogger {
	private static final String TAG = "LanveriaPush";
	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void debug(String... msgs) {
		if (debugMode) Log.d(TAG, join(msgs));
	}

	public static void info(String... msgs) {
		if (debugMode) Log.i(TAG, join(msgs));
	}

	public static void error(String... msgs) {
		Log.e(TAG, join(msgs));
	}

	private static String join(String[] msgs) {
		return android.text.TextUtils.join(" ", msgs);
	}
}
