/*
 * Copies the app's version code and name into the "Version_sync" entries of Dict, and sends a URL
 * to a view intent before finishing the game activity.
 */
package com.lanveria.common;

import android.content.Intent;
import android.net.Uri;

import com.lanveria.engine.made.Dict;
import com.lanveria.lordland.sina.AppGame;

public class SystemInfo {
	public static int versionCode = 0;
	public static String versionName = "";

	public void setVersion () {
		// The integer code is stored as a string by appending an empty string.
		Dict.setString("Version_sync", "versionCode", AppGame.versionCode + "");
		Dict.setString("Version_sync", "versionName", AppGame.versionName);
	}

	public void updateVersion(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppGame.getInstance().startActivity(intent);
		// The activity is closed right after the viewer is launched.
		AppGame.getInstance().finish();
	}
}
