package com.lanveria.customer.service.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;

/**
 * Runtime permissions of the customer-service screens. Each check answers true when the
 * permission is held; otherwise it asks for it (the answer comes to onRequestPermissionsResult
 * with the given code) and answers false.
 */
public class PermissionHelper {

	private static boolean isGranted(Activity activity, String permission) {
		return Build.VERSION.SDK_INT < 23
				|| activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** When request is false, a missing permission is only reported, not asked for. */
	public static boolean requestPermission(Activity activity, String permission, int requestCode, boolean request) {
		if (isGranted(activity, permission)) {
			return true;
		}
		if (request) {
			activity.requestPermissions(new String[]{permission}, requestCode);
		}
		return false;
	}

	public static boolean checkPermission(Activity activity, String permission, int requestCode, boolean request) {
		return requestPermission(activity, permission, requestCode, request);
	}

	/** Asks through the fragment, so that the fragment gets the answer. */
	public static boolean checkPermission(Activity activity, Fragment fragment, String permission, int requestCode) {
		if (isGranted(activity, permission)) {
			return true;
		}
		fragment.requestPermissions(new String[]{permission}, requestCode);
		return false;
	}

	public static boolean request(Activity activity, Fragment fragment, String permission, int requestCode) {
		return checkPermission(activity, fragment, permission, requestCode);
	}

	/** An emulator: the customer-service module then talks plain HTTP to its server. */
	public static boolean isTestDevice() {
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
	}

	/** Android 10 and later: picked pictures are read through a copy made from their Uri. */
	public static boolean isAndroidQ() {
		return Build.VERSION.SDK_INT >= 29;
	}

	public static boolean isSupported() {
		return isAndroidQ();
	}
}
