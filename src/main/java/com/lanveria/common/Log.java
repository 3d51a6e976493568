package com.lanveria.common;

/**
 * The app's log: hands each line to android.util.Log. The message is the given parts joined
 * with spaces; a call with a single part logs it under the tag "lanveria".
 */
public class Log {
	private static void println(int priority, String tag, Object[] parts) {
		if (parts.length == 0) {
			android.util.Log.println(priority, "lanveria", String.valueOf(tag));
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (Object p : parts) {
			sb.append(sb.length() > 0 ? " " : "").append(p);
		}
		android.util.Log.println(priority, tag, sb.toString());
	}

	public static void v(String tag, Object... parts) {
		println(android.util.Log.VERBOSE, tag, parts);
	}

	public static void d(String tag, Object... parts) {
		println(android.util.Log.DEBUG, tag, parts);
	}

	public static void i(String tag, Object... parts) {
		println(android.util.Log.INFO, tag, parts);
	}

	public static void e(String tag, Object... parts) {
		println(android.util.Log.ERROR, tag, parts);
	}
}
