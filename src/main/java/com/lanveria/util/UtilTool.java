package com.lanveria.util;

import android.widget.Toast;

import com.lanveria.lordland.sina.AppGame;

import java.security.MessageDigest;

public class UtilTool {
	/** The text of a string resource of the game. */
	public static String getMsg(int resId) {
		return AppGame.getInstance().getString(resId);
	}

	public static void showToast(int resId) {
		showToast(getMsg(resId));
	}

	public static void showToast(String text) {
		Toast.makeText(AppGame.getInstance(), text, Toast.LENGTH_SHORT).show();
	}

	/** Lower-case hex digest of the UTF-8 text with the named algorithm ("SHA1", "MD5"); "" if unknown. */
	public static String encodeString(String algorithm, String text) {
		try {
			byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
