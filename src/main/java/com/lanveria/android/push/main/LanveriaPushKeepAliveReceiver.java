/*
 * Reacts to broadcasts in three ways. A package-removed broadcast deletes that package from
 * AppInfoDao. An ordered broadcast whose result data is still empty starts a push service if none
 * runs and writes the chosen package into the result data. Any other broadcast starts a push
 * service if none runs. getServicePackageName chooses the package from the AppInfoDao records, the
 * running services and install checks, deletes records of packages no longer installed, and
 * broadcasts a re-register request when the store is empty.
 */
package com.lanveria.android.push.main;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lanveria.android.push.dao.AppInfo;
import com.lanveria.android.push.dao.AppInfoDao;
import com.lanveria.android.push.utils.MetaDataUtils;
import com.lanveria.android.push.utils.PushLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Keeps one LanveriaPushService running among the packages recorded in AppInfoDao. It also drops
 * packages from that store when they are uninstalled.
 */
public class LanveriaPushKeepAliveReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Debug mode is read from MetaDataUtils on every broadcast, so PushLogger follows the
		// "debugMode" flag saved by LanveriaPushManager.setDebug.
		boolean isDebugModel = MetaDataUtils.getBoolean(context, "debugMode");
		PushLogger.setDebugMode(isDebugModel);
		String action = intent.getAction();
		PushLogger.info("LanveriaPushKeepAliveReceiver", "action = " + action);
		if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			//app removed  ,delete it from database
			String removedPkg = intent.getDataString().split(":")[1];
			PushLogger.info("removedPkg = " + removedPkg);
			AppInfo appInfo = new AppInfo();
			appInfo.setPackageName(removedPkg);
			AppInfoDao.deleteAppInfo(context, appInfo);
		} else if (isOrderedBroadcast()) { // ordered
			// In an ordered broadcast the result data holds the package chosen by an earlier
			// receiver. An empty value means no earlier receiver started a service, so this
			// receiver does and passes its choice on.
			String servicePackagename = getResultData();
			if (TextUtils.isEmpty(servicePackagename)) {
				ensurePushServiceRunning(context, true);
			}
		} else {
			ensurePushServiceRunning(context, false);
		}
	}

	/**
	 * Starts LanveriaPushService with action 106 in the package picked by getServicePackageName,
	 * but only when no service of that class name is in the running list. ordered decides whether
	 * the choice is written as result data or followed by a sleep.
	 */
	private void ensurePushServiceRunning(Context context, boolean ordered) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> runningServices = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		boolean isRunning = false;
		// Matches by class name only, so a LanveriaPushService in any package counts as running.
		for (RunningServiceInfo runningServiceInfo : runningServices) {
			if (runningServiceInfo.service.getClassName().equals(
					"com.lanveria.android.push.main.LanveriaPushService")) {
				isRunning = true;
				break;
			}
		}
		PushLogger.info("LanveriaPushKeepAliveReceiver ,LanveriaPushService isRunning:"
				+ isRunning);
		// Stays null if getServicePackageName throws, and in that case null is what gets written
		// as the result data.
		String servicePackageName = null;
		if (!isRunning) {
			try {
				// keep LanveriaPushService alive
				servicePackageName = getServicePackageName(context);
				ComponentName componentName = new ComponentName(
						servicePackageName, "com.lanveria.android.push.main.LanveriaPushService");
				Intent intent = new Intent();
				intent.setComponent(componentName);
				intent.putExtra("startServiceAction", 106);
				context.startService(intent);
			} catch (Exception e) {
				PushLogger.error("startPushService, start service error: "
						+ e.toString());
				e.printStackTrace();
			}
			// For an ordered broadcast the chosen package becomes the result data, so later
			// receivers see a non-empty value and skip. Otherwise the receiver sleeps half a
			// second before returning.
			if (ordered) {
				setResultData(servicePackageName);
			} else {
				SystemClock.sleep(500L);// sleep
			}
		}
	}

	/**
	 * Picks the package whose LanveriaPushService should run. It prefers a registered package that
	 * already has any running service. Otherwise it takes a random registered package that is
	 * still installed. Otherwise it uses this package.
	 */
	private static String getServicePackageName(Context context) {
		// Holds the stored package names, used below as the membership test against the packages
		// of running services.
		List<String> packageNames = new ArrayList<String>();
		String packageName = context.getPackageName();
		List<AppInfo> appInfos = AppInfoDao
				.getAllAppInfos(context);
		if (appInfos != null && !appInfos.isEmpty()) {
			for (AppInfo appInfo : appInfos) {
				String appPkg = appInfo.getPackageName();
				packageNames.add(appPkg);
				PushLogger.debug("LanveriaPushKeepAliveReceiver getServicePackageNames appPkg = "
						+ appPkg);
			}
		}
		PushLogger.debug("LanveriaPushKeepAliveReceiver getRunningServicePackageName packageNames.size = "
				+ packageNames.size());
		for (String packageName1 : packageNames) {
			PushLogger.debug("LanveriaPushKeepAliveReceiver getRunningServicePackageName packageNames = "
					+ packageName1);
		}
		String servicePackageName = "";
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> list = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		PushLogger.debug("LanveriaPushKeepAliveReceiver getRunningServicePackageName list.size() = "
				+ list.size());
		// The first running service, in the order ActivityManager returns them, whose package is
		// registered decides the result.
		for (RunningServiceInfo runningServiceInfo : list) {
			String runningPackageName = runningServiceInfo.service.getPackageName();
			// Any running service of a registered package qualifies, not only LanveriaPushService.
			if (packageNames.contains(runningPackageName)) {
				servicePackageName = runningPackageName;
				PushLogger.debug("LanveriaPushKeepAliveReceiver getRunningServicePackageName runningServiceInfo.service.getPackageName() = "
						+ servicePackageName);
				break;
			}
		}
		// Fallback when no registered package has a running service: start from this package, then
		// replace it with a random stored package if the store has any.
		if (TextUtils.isEmpty(servicePackageName)) {
			servicePackageName = context.getPackageName();
			List<AppInfo> appInfos1 = AppInfoDao
					.getAllAppInfos(context);
			if (appInfos1 != null && !appInfos1.isEmpty()) {
				int size = appInfos1.size();
				// nextInt(size) gives an index from 0 to size-1, so any stored record can be the
				// starting pick.
				int randomIndex = new Random().nextInt(size);
				servicePackageName = appInfos1.get(randomIndex)
						.getPackageName();
				// tries counts discarded records. Each pick that is not installed is deleted and
				// the index moves on, wrapping by modulo. With size 3 starting at 2, it checks 2,
				// then 0, then 1. After the third failure tries reaches 3 and this package is
				// used.
				int tries = 0;
				while (!isPackageInstalled(context, servicePackageName)) {
					// drop the package that is no longer installed and try the next one
					AppInfoDao.deleteAppInfo(context, appInfos1.get(randomIndex));
					if (++tries >= size) {
						servicePackageName = context.getPackageName();
						break;
					}
					randomIndex = (randomIndex + 1) % size;
					servicePackageName = appInfos1.get(randomIndex)
							.getPackageName();
				}
			} else {// broadcast so that the packages register themselves again
				Intent broadcastIntent = new Intent("com.lanveria.android.push.registPackage");
				// FLAG_INCLUDE_STOPPED_PACKAGES, available from API 12, lets the broadcast also
				// reach apps in the stopped state. LanveriaPushRegistPackageReceiver handles this
				// action by inserting its own package again.
				if (Build.VERSION.SDK_INT >= 12) {
					broadcastIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				}
				// The method still returns this package's name while the re-register broadcast
				// goes out.
				context.sendBroadcast(broadcastIntent);
			}
		}
		PushLogger.info("LanveriaPushKeepAliveReceiver getServicePackageName = "
				+ servicePackageName);
		return servicePackageName;
	}

	/**
	 * Treats a package as installed unless getPackageInfo throws NameNotFoundException or returns
	 * null.
	 */
	private static boolean isPackageInstalled(Context context,
			String packageName) {
		boolean isInstalled = true;
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					packageName, PackageManager.GET_ACTIVITIES);
			if (packageInfo == null) {
				isInstalled = false;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			isInstalled = false;
		}
		return isInstalled;
	}
}
