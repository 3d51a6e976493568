package com.lanveria.lordland.common;

/**
 * The native client's log: forwards to android.util.Log. The tag is the caller's class name (or
 * the string given as tag); the remaining arguments are joined with spaces. init(mask) keeps only
 * the levels whose LanveriaApp.LOG_LEVEL_* bit is set; before init every level is written.
 */
public class Log {
	public static String LOG_PATH = "lanveria_lordland";
	private static int levels = 0x1F;

	public static void init(int mask) {
		levels = mask;
	}

	public static void v(Object msg) { v(LOG_PATH, msg); }
	public static void i(Object msg) { i(LOG_PATH, msg); }
	public static void d(Object msg) { d(LOG_PATH, msg); }
	public static void e(Object msg) { e(LOG_PATH, msg); }

	public static void v(Object tag, Object... msgs) {
		if ((levels & LanveriaApp.LOG_LEVEL_VERBOSE) != 0) android.util.Log.v(tag(tag), text(msgs));
	}

	public static void i(Object tag, Object... msgs) {
		if ((levels & LanveriaApp.LOG_LEVEL_INFO) != 0) android.util.Log.i(tag(tag), text(msgs));
	}

	public static void d(Object tag, Object... msgs) {
		if ((levels & LanveriaApp.LOG_LEVEL_DEBUG) != 0) android.util.Log.d(tag(tag), text(msgs));
	}

	public static void e(Object tag, Object... msgs) {
		if ((levels & LanveriaApp.LOG_LEVEL_ERROR) != 0) android.util.Log.e(tag(tag), text(msgs));
	}

	private static String tag(Object tag) {
		if (tag instanceof String) return (String) tag;
		if (tag instanceof Class) return ((Class<?>) tag).getSimpleName();
		return tag == null ? LOG_PATH : tag.getClass().getSimpleName();
	}

	private static String text(Object[] msgs) {
		StringBuilder sb = new StringBuilder();
		for (Object m : msgs) {
			if (sb.length() > 0) sb.append(' ');
			sb.append(m instanceof Throwable ? android.util.Log.getStackTraceString((Throwable) m) : String.valueOf(m));
		}
		return sb.toString();
	}
}
