/*
 * Reports whether the device's Android API level is above 16; level 16 itself gives false.
 */
package com.lanveria.lordland.common;

import android.os.Build;

/** Android version tests. */
public class SdkVersion {
	public static boolean Above16() {
		return Build.VERSION.SDK_INT > 16;
	}
}
