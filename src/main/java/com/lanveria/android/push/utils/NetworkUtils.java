/*
 * Answers whether a network is active and connected. The ConnectivityManager is cached in a static
 * field, filled from the first context given; no active network counts as offline.
 */
package com.lanveria.android.push.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	private static ConnectivityManager connectivityManager;

	public static void init(Context context) {
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static boolean isNetworkAvailable(Context context) {
		if (connectivityManager == null) init(context);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
