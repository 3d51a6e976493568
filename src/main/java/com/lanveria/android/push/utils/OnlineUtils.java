/*
 * Reports online exactly when NetworkUtils sees an active, connected network.
 */
package com.lanveria.android.push.utils;

import android.content.Context;

public class OnlineUtils {
	public static boolean isOnline(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}
}
