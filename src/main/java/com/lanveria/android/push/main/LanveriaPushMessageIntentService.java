/*
 * Abstract base that the host app extends to receive push events on an IntentService worker
 * thread. onHandleIntent reads a LanveriaPushMessage from the "msg" extra. For a
 * registration-result message it parses ext as an int and calls onRegistSucceed or onRegistFailed.
 * For any other message it checks whether notifications are allowed. If they are, it shows the
 * notification, calls onMessageArrived and reports action 112 with the message id through
 * startPushService; if not, it reports action 113.
 */
package com.lanveria.android.push.main;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;

import com.lanveria.android.push.bean.LanveriaPushMessage;
import com.lanveria.android.push.utils.NotificationHelper;
import com.lanveria.android.push.utils.PushConstants;
import com.lanveria.android.push.utils.PushLogger;

import java.util.List;

/**
 * 继承BoyaaPushMessageIntentService,重载onRegistSucceed,onRegistFailed,
 * onMessageArrived方法
 */
public abstract class LanveriaPushMessageIntentService extends IntentService {
	/**
	 * Each of these callbacks runs on the worker thread and is handed the application context
	 * rather than the service.
	 */
	public abstract void onRegistSucceed(Context context);

	public abstract void onRegistFailed(Context context);

	public abstract void onMessageArrived(Context context,
			LanveriaPushMessage message);

	/**
	 * Subclasses call this no-argument constructor, and the string names the worker thread.
	 */
	public LanveriaPushMessageIntentService() {
		super("LanveriaPushMessageIntentService");
	}

	/**
	 * If a LanveriaPushService runs in any package, the action and bundle are delivered to that
	 * running copy through startService. This package's copy is started only when none is running.
	 */
	private void startPushService(int startserviceaction, Bundle bundle) {
		try {
			ActivityManager activityManager = (ActivityManager) getApplicationContext()
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningServiceInfo> list = activityManager
					.getRunningServices(Integer.MAX_VALUE);
			// flag records whether any package already runs the service, which decides between
			// reusing that copy and starting this package's own.
			boolean flag = false;
			for (RunningServiceInfo runningServiceInfo : list) {
				if (runningServiceInfo.service.getClassName().equals(
						"com.lanveria.android.push.main.LanveriaPushService")) {
					flag = true;
					PushLogger.info("LanveriaPushMessageIntentService  LanveriaPushService 正在运行,包名 = "
							+ runningServiceInfo.service.getPackageName());
					// stopIntent targets the running component and is sent with startService, so
					// it delivers the action and bundle to that copy.
					Intent stopIntent = new Intent();
					ComponentName cName = runningServiceInfo.service;
					stopIntent.setComponent(cName);
					stopIntent.putExtra("startServiceAction",
							startserviceaction);
					stopIntent.putExtra("startServiceBundle", bundle);
					startService(stopIntent);
					break;
				}
			}
			if (!flag) {
				PushLogger.info("LanveriaPushMessageIntentService  开启一个新的BoyaaPushService,包名 = "
						+ getPackageName());
				Intent registIntent = new Intent(getApplicationContext(), Class
						.forName("com.lanveria.android.push.main.LanveriaPushService"));
				registIntent.putExtra("startServiceAction",
						startserviceaction);
				registIntent.putExtra("startServiceBundle", bundle);
				startService(registIntent);
			}
		} catch (ClassNotFoundException e) {
			PushLogger.error("请检查sdk接入是否正常:" + e.toString());
			e.printStackTrace();
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LanveriaPushMessage message = intent
				.getParcelableExtra("msg");
		PushLogger.debug("LanveriaPushMessageIntentService onReceive packageName:"
				+ getPackageName(), "msg = " + message);
		if (message == null) {
			return;
		}
		if (message.getType() == PushConstants.TYPE_REGIST_RESULT) {
			// ext carries the result code as text. A value equal to neither RESULT_SUCCEED nor
			// RESULT_FAILED calls neither callback.
			int result = Integer.parseInt(message.getExt());
			if (result == PushConstants.RESULT_SUCCEED) {
				onRegistSucceed(getApplicationContext());
			} else if (result == PushConstants.RESULT_FAILED) {
				onRegistFailed(getApplicationContext());
			}
		} else {
			// NotificationManagerCompat reports whether this app may post notifications, and the
			// answer decides both the display and the action code reported.
			boolean notificationEnable = NotificationManagerCompat.from(
					getApplicationContext()).areNotificationsEnabled();
			Bundle bundle = new Bundle();
			bundle.putLong("msgid", message.getMsgid());
			PushLogger.debug("LanveriaPushMessageIntentService 应用是否允许弹出通知,"
					+ "notificationEnable = " + notificationEnable);
			if (notificationEnable) {
				NotificationHelper
						.showNotification(getApplicationContext(), message);
				// onMessageArrived runs only after the notification is shown, and is skipped
				// entirely when notifications are off.
				onMessageArrived(getApplicationContext(), message);
				startPushService(112,
						bundle);
			} else {
				startPushService(113,
						bundle);
			}
		}
	}

}
