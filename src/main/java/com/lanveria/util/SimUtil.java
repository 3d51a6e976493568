package com.lanveria.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lanveria.lordland.sina.AppGame;

/** SIM and device identity for Lua; a value the device refuses to give reads as "". */
public class SimUtil {
	public static final int SIM_UNKNOWN = 0;
	public static final int SIM_MOBILE = 1;
	public static final int SIM_UNICOM = 2;
	public static final int SIM_TELECOM = 3;

	private static TelephonyManager tm() {
		return (TelephonyManager) AppGame.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	public static String getPhoneNumbers() {
		try {
			return orEmpty(tm().getLine1Number());
		} catch (SecurityException e) {
			return "";
		}
	}

	/** The IMEI, or the Android id where the device keeps the IMEI from apps. */
	public static String getDeviceId() {
		String id = "";
		try {
			id = orEmpty(tm().getDeviceId());
		} catch (SecurityException e) {
			id = "";
		}
		if (id.isEmpty()) {
			id = orEmpty(Settings.Secure.getString(AppGame.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
		}
		return id;
	}

	/** The SIM's subscriber id (IMSI), which every caller reads it as. */
	public static String getSimOperator() {
		try {
			return orEmpty(tm().getSubscriberId());
		} catch (SecurityException e) {
			return "";
		}
	}

	/** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 none or another operator. */
	public static int getSimType() {
		String op = orEmpty(tm().getSimOperator());
		if (op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007")) {
			return SIM_MOBILE;
		} else if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
			return SIM_UNICOM;
		} else if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
			return SIM_TELECOM;
		}
		return SIM_UNKNOWN;
	}

	public static String getLocalMacAddress() {
		if (HookUtil.isMacAddressHooked()) {
			return "";
		}
		WifiManager wifi = (WifiManager) AppGame.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi == null || wifi.getConnectionInfo() == null ? "" : orEmpty(wifi.getConnectionInfo().getMacAddress());
	}
}
