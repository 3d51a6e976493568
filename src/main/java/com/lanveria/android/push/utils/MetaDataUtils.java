package com.lanveria.android.push.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data, and keeps the SDK's switches (debugMode,
 * TURN_ON_SERVICE) in its preferences.
 */
public class MetaDataUtils {
	private static final String PREFS = "lanveria_push";

	private static Bundle metaData(Context context) {
		try {
			Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return bundle != null ? bundle : new Bundle();
		} catch (PackageManager.NameNotFoundException e) {
			return new Bundle();
		}
	}

	/** The manifest's boolean; without one, the switch that putBoolean stored. */
	public static boolean getMetaData(Context context, String key) {
		Bundle bundle = metaData(context);
		return bundle.containsKey(key) ? bundle.getBoolean(key) : getBoolean(context, key);
	}

	/** The manifest's value as text (numbers included), or defValue. */
	public static String getString(Context context, String key, String defValue) {
		Object value = metaData(context).get(key);
		return value != null ? String.valueOf(value) : defValue;
	}

	public static boolean getBoolean(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
	}
}
