// Stand-in for the Lua engine's Dict: the two-level store (group, key) through which Java and the Lua scripts hand values to each other.
package com.lanveria.engine.made;

import java.util.HashMap;
import java.util.Map;

public class Dict {
	private static final Map<String, Map<String, Object>> sGroups = new HashMap<String, Map<String, Object>>();

	private static synchronized void set(String group, String key, Object value) {
		Map<String, Object> g = sGroups.get(group);
		if (g == null) {
			g = new HashMap<String, Object>();
			sGroups.put(group, g);
		}
		g.put(key, value);
	}

	private static synchronized Object get(String group, String key) {
		Map<String, Object> g = sGroups.get(group);
		return g == null ? null : g.get(key);
	}

	public static void setString(String group, String key, String value) {
		set(group, key, value);
	}

	public static void setInt(String group, String key, int value) {
		set(group, key, value);
	}

	public static void setDouble(String group, String key, double value) {
		set(group, key, value);
	}

	/** An absent or null entry reads as "", as the engine gives it to Lua. */
	public static String getString(String group, String key) {
		Object v = get(group, key);
		return v == null ? "" : String.valueOf(v);
	}

	public static int getInt(String group, String key, int defaultValue) {
		return (int) getDouble(group, key, defaultValue);
	}

	/** Numbers and numeric strings are read as numbers; anything else gives the default. */
	public static double getDouble(String group, String key, double defaultValue) {
		Object v = get(group, key);
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		}
		try {
			return v == null ? defaultValue : Double.parseDouble(v.toString().trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
