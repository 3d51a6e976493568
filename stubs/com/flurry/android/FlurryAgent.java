// Stand-in for the Flurry analytics SDK's FlurryAgent: keeps the session and the events in this process and logs them; nothing is sent anywhere.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	static String apiKey;
	static String userId;
	static int sessions;
	static final List<String> events = new ArrayList<String>();
	static final List<String> timedEvents = new ArrayList<String>();

	public static synchronized void onStartSession(Context context, String key) {
		apiKey = key;
		sessions++;
	}

	public static synchronized void onEndSession(Context context) {
		if (sessions > 0) sessions--;
	}

	public static void setUserId(String id) {
		userId = id;
	}

	public static void logEvent(String event) {
		logEvent(event, null, false);
	}

	public static void logEvent(String event, Map<String, String> params) {
		logEvent(event, params, false);
	}

	public static void logEvent(String event, boolean timed) {
		logEvent(event, null, timed);
	}

	public static synchronized void logEvent(String event, Map<String, String> params, boolean timed) {
		events.add(params == null ? event : event + params);
		if (timed) timedEvents.add(event);
		Log.i(TAG, "event " + event + (params == null ? "" : " " + params));
	}

	/**
	 * Here ending a timed event only drops its first matching name from the list and records no
	 * duration, whereas Flurry measures how long the timed event ran.
	 */
	public static synchronized void endTimedEvent(String event) {
		timedEvents.remove(event);
	}

	public static void onError(String errorId, String message, String errorClass) {
		logEvent("error " + errorId + ": " + message + " (" + errorClass + ")");
	}

	public static void onPageView() {
		logEvent("page view");
	}

	public static void onEvent(String event) {
		logEvent(event);
	}

	public static void onEvent(String event, Map<String, String> params) {
		logEvent(event, params);
	}
}
