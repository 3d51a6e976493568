/*
 * Entry points for the host app. regist stores TURN_ON_SERVICE as true and, on API 14 and later,
 * hooks activity resumes. It then starts the push service with action 101 and a bundle holding
 * appId and packageName. startPushService, shared by regist and the resume callback, stops the
 * first LanveriaPushService found in another package, then starts the local one with the given
 * action and bundle. stopPushService clears TURN_ON_SERVICE, which also silences the resume
 * callback.
 */
package com.lanveria.android.push.main;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanveria.android.push.dao.AppInfoDao;
import com.lanveria.android.push.utils.MetaDataUtils;
import com.lanveria.android.push.utils.PushConstants;
import com.lanveria.android.push.utils.PushLogger;

import java.util.List;

public class LanveriaPushManager {
	/**
	 * Assigned on every regist call, even when application is null, and regist reads it to reach
	 * the application context.
	 */
	private static Application sApplication;

	/**
	 * A new callback object is registered on every call to init.
	 */
	private static void init(Application application) {
		MyActivityLifecycleCallbacks myActivityLifecycleCallbacks = new MyActivityLifecycleCallbacks(
				application);
		application
				.registerActivityLifecycleCallbacks(myActivityLifecycleCallbacks);
	}

	public static void regist(Application application, String myAppId) {
		sApplication = application;
		if (application == null) {
			PushLogger.error("LanveriaPushManager regist ,application==null,return");
			return;
		}
		// 注册的时候,是否开启服务的开关修正为true
		MetaDataUtils.putBoolean(sApplication.getApplicationContext(), "TURN_ON_SERVICE", true);

		// registerActivityLifecycleCallbacks exists only from API 14, so older devices get no
		// resume hook.
		if (Build.VERSION.SDK_INT >= 14) {
			init(application);
		}
		Bundle bundle = new Bundle();
		String myPackageName = application.getPackageName();
		bundle.putString("appId", myAppId);
		bundle.putString("packageName", myPackageName);
		PushLogger.info("LanveriaPushManager ,regist appId = " + myAppId + " packageName = " + myPackageName);
		// Action 101 goes through startPushService, so a copy running in another package is
		// stopped before this package's own copy is started.
		startPushService(application, 101, bundle);
	}

	/**
	 * Prefers the id saved in AppInfoDao. If that is empty, it reads PushConstants.CLIENT_ID_KEY
	 * through MetaDataUtils with "" as the default. A non-empty value found there is saved to
	 * AppInfoDao, so later calls return it from the first lookup.
	 */
	public static String getClientId(Context context) {
		String clientId = AppInfoDao.getClientId(context);
		if (TextUtils.isEmpty(clientId)) {
			clientId = MetaDataUtils.getString(context, PushConstants.CLIENT_ID_KEY, "");
			if (!TextUtils.isEmpty(clientId)) {
				AppInfoDao.saveClientId(context, clientId);
			}
		}
		PushLogger.info("LanveriaPushManager ,getClientId = " + clientId);
		return clientId;
	}

	/**
	 * Changes logging in this process at once and saves the flag under "debugMode", which
	 * LanveriaPushKeepAliveReceiver reads back on each broadcast.
	 */
	public static void setDebug(Context context, boolean isdebug) {
		PushLogger.setDebugMode(isdebug);
		MetaDataUtils.putBoolean(context, "debugMode", isdebug);
	}

	/**
	 * Stops the first LanveriaPushService found in another package, then starts this package's own
	 * copy, so the service ends up in the calling package.
	 */
	static void startPushService(Context context, int action, Bundle bundle) {
		try {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningServiceInfo> runningServices = activityManager
					.getRunningServices(Integer.MAX_VALUE);
			PushLogger.info("LanveriaPushManager LanveriaPushService list.size() = " + runningServices.size());
			for (RunningServiceInfo runningServiceInfo : runningServices) {
				if (runningServiceInfo.service.getClassName().equals(
						"com.lanveria.android.push.main.LanveriaPushService")) {
					// The package test keeps this package's own copy running, and the break means
					// at most one copy in another package is stopped.
					if (!runningServiceInfo.service.getPackageName().equals(context.getPackageName())) {
						Intent stopServiceIntent = new Intent();
						ComponentName componentName = runningServiceInfo.service;
						stopServiceIntent.setComponent(componentName);
						context.stopService(stopServiceIntent);
						break;
					}
				}
			}
			// Class.forName loads the service class by name. If the SDK class is not in the app,
			// the ClassNotFoundException branch logs it and nothing is started.
			Intent registIntent = new Intent(context,
					Class.forName("com.lanveria.android.push.main.LanveriaPushService"));
			registIntent.putExtra("startServiceAction", action);
			registIntent.putExtra("startServiceBundle", bundle);
			context.startService(registIntent);
		} catch (ClassNotFoundException e) {
			PushLogger.error("请检查sdk接入是否正常:" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Clears TURN_ON_SERVICE, then stops only this package's
	 * LanveriaPushService. Copies in other packages keep running, and any exception is logged and
	 * swallowed.
	 */
	public static void stopPushService(Context context) {
		// 停止推送服务 开启服务的开关修正为false
		MetaDataUtils.putBoolean(context.getApplicationContext(), "TURN_ON_SERVICE", false);

		try {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningServiceInfo> runningServices = activityManager
					.getRunningServices(Integer.MAX_VALUE);
			PushLogger.info("LanveriaPushManager LanveriaPushService list.size() = " + runningServices.size());
			for (RunningServiceInfo runningServiceInfo : runningServices) {
				if (runningServiceInfo.service.getClassName().equals(
						"com.lanveria.android.push.main.LanveriaPushService")) {
					if (runningServiceInfo.service.getPackageName().equals(context.getPackageName())) {
						Intent stopServiceIntent = new Intent();
						ComponentName componentName = runningServiceInfo.service;
						stopServiceIntent.setComponent(componentName);
						context.stopService(stopServiceIntent);
						break;
					}
				}
			}

		} catch (Exception e) {
			PushLogger.error("停止服务异常:" + e.toString());
			e.printStackTrace();
		}
	}

	/** Each time an activity of the host app resumes, action 111 tells the service, unless push is turned off. */
	private static class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
		/**
		 * Kept so the callback can read TURN_ON_SERVICE and start the service with the application
		 * context rather than the resumed activity.
		 */
		private final Application application;

		MyActivityLifecycleCallbacks(Application application) {
			this.application = application;
		}

		public void onActivityResumed(android.app.Activity activity) {
			// TURN_ON_SERVICE is written true by regist and false by stopPushService, so after
			// stopPushService a resume no longer starts the service.
			if (MetaDataUtils.getBoolean(application, "TURN_ON_SERVICE")) {
				startPushService(application, 111, new Bundle());
			}
		}

		public void onActivityCreated(android.app.Activity activity, Bundle savedInstanceState) {}
		public void onActivityStarted(android.app.Activity activity) {}
		public void onActivityPaused(android.app.Activity activity) {}
		public void onActivityStopped(android.app.Activity activity) {}
		public void onActivitySaveInstanceState(android.app.Activity activity, Bundle outState) {}
		public void onActivityDestroyed(android.app.Activity activity) {}
	}
}
