package com.lanveria.util;

import android.content.Context;

/**
 * While the agreement gate shows, the device's MAC address must not be read: hookMacAddress
 * closes the reads that go through SimUtil until closeHookMacAddress opens them again.
 */
public class HookUtil {
	private static volatile boolean sMacHooked;

	public static void hookMacAddress(Context context) {
		sMacHooked = true;
	}

	public static void closeHookMacAddress() {
		sMacHooked = false;
	}

	public static boolean isMacAddressHooked() {
		return sMacHooked;
	}
}
