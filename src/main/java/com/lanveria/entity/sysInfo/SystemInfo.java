package com.lanveria.entity.sysInfo;

import android.content.Intent;
import android.net.Uri;

import com.lanveria.made.AppActivity;
import com.lanveria.made.AppGame;

public class SystemInfo {
	public static int versionCode = 0;
	public static String versionName = "";
	public void setVersion () {
		AppActivity.dict_set_string("Version_sync", "versionCode", AppGame.versionCode + "");
		AppActivity.dict_set_string("Version_sync", "versionName", AppGame.versionName);
	}
	
	public void updateVersion(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppActivity.mActivity.startActivity(intent);
		AppActivity.mActivity.finish();
	}
}
