/*
 * Forwards game events and Lua errors to GodSDKAnalytics. Until init sets the flag, or while no
 * AppGame instance exists, each call is only logged and then dropped.
 */
package com.lanveria.thirdpart.umen;

import com.lanveria.common.Log;
import com.lanveria.godsdk.core.GodSDKAnalytics;
import com.lanveria.lordland.sina.AppGame;

/** The game's analytics events and errors, handed to the SDK's analytics plugin once init has run. */
public class Umen {
	private static boolean sInited = false;

	public static void init() {
		sInited = true;
	}

	public static void event(String eventId) {
		if (!sInited || AppGame.getInstance() == null) {
			Log.i("Umen", "analytics not started, event dropped: " + eventId);
			return;
		}
		GodSDKAnalytics.getInstance().onEvent(AppGame.getInstance(), eventId);
	}

	public static void error(String error) {
		if (!sInited || AppGame.getInstance() == null) {
			Log.i("Umen", "analytics not started, error dropped: " + error);
			return;
		}
		// Every error is filed under the fixed id "lua_error", with the message as its detail.
		GodSDKAnalytics.getInstance().reportError(AppGame.getInstance(), "lua_error", error);
	}
}
