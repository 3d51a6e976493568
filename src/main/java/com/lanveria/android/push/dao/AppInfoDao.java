package com.lanveria.android.push.dao;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stores the registered apps (package name to app id) and the client id the server gave, in the
 * push SDK's preferences. Two naming versions of the same calls stand side by side.
 */
public class AppInfoDao {
	private static final String APPS = "lanveria_push_apps";
	private static final String CLIENT = "lanveria_push_client";

	private static SharedPreferences apps(Context context) {
		return context.getSharedPreferences(APPS, Context.MODE_PRIVATE);
	}

	/** Adds the app, or replaces the app id stored for its package. */
	public static void save(Context context, AppInfo appInfo) {
		if (appInfo.getPackageName() == null) return;
		apps(context).edit().putString(appInfo.getPackageName(), appInfo.getAppId()).commit();
	}

	public static void insertAppInfo(Context context, AppInfo appInfo) {
		save(context, appInfo);
	}

	/** Looks the app up by its package name, or by its app id when no package is given. */
	public static AppInfo find(Context context, AppInfo appInfo) {
		for (AppInfo stored : getAllAppInfos(context)) {
			if (appInfo.getPackageName() != null ? appInfo.getPackageName().equals(stored.getPackageName())
					: appInfo.getAppId() != null && appInfo.getAppId().equals(stored.getAppId())) {
				return stored;
			}
		}
		return null;
	}

	public static List<AppInfo> getAllAppInfos(Context context) {
		List<AppInfo> list = new ArrayList<AppInfo>();
		for (Map.Entry<String, ?> entry : apps(context).getAll().entrySet()) {
			AppInfo appInfo = new AppInfo();
			appInfo.setPackageName(entry.getKey());
			appInfo.setAppId((String) entry.getValue());
			list.add(appInfo);
		}
		return list;
	}

	public static List findAll(Context context) {
		return getAllAppInfos(context);
	}

	public static void delete(Context context, AppInfo appInfo) {
		apps(context).edit().remove(appInfo.getPackageName()).commit();
	}

	public static void deleteAppInfo(Context context, AppInfo appInfo) {
		delete(context, appInfo);
	}

	public static String getClientId(Context context) {
		return context.getSharedPreferences(CLIENT, Context.MODE_PRIVATE).getString("clientId", "");
	}

	public static void saveClientId(Context context, String clientId) {
		context.getSharedPreferences(CLIENT, Context.MODE_PRIVATE).edit().putString("clientId", clientId).commit();
	}
}
