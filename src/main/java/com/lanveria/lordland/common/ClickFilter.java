/*
 * Detects rapid repeated clicks. Calls at 1000 ms and 1300 ms give true for the second call, since
 * it comes within CLICK_INTERVAL.
 */
package com.lanveria.lordland.common;

public class ClickFilter {

	public static final long CLICK_INTERVAL = 500;

	public static long lastClickTime = 0;

	public static boolean TestMultiClick() {
		boolean result = false;
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime > CLICK_INTERVAL) {
			lastClickTime = currentTime;
		} else {
			Log.v("ClickFilter","you click multiple");
			// The time is updated even for a rejected click, so continuous tapping keeps being
			// rejected.
			lastClickTime = currentTime;
			result = true;
		}
		return result;
	}
}
