/*
 * setBadge addresses the host app's launcher activity by package and class name in the broadcast.
 * setBadgeCount is the same call under another name. setXiaomiBadge changes the given Notification
 * in place through reflection, so it must run before that notification is posted.
 */
package com.lanveria.android.push.utils;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the unread count on the launcher icon: the common badge broadcast, or on MIUI the
 * notification's own message count.
 */
public class NotificationSender {

	public static void setBadge(Context context, int count) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ComponentName component = launch != null ? launch.getComponent() : null;
		// Without a launch intent or a component, no broadcast is sent and the badge stays
		// unchanged.
		if (component == null) return;
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", component.getPackageName());
		intent.putExtra("badge_count_class_name", component.getClassName());
		context.sendBroadcast(intent);
	}

	public static void setBadgeCount(Context context, int count) {
		setBadge(context, count);
	}

	public static void setXiaomiBadge(int count, Notification notification) {
		try {
			// Both the field and the method are looked up by name at run time. If either is
			// missing or inaccessible, the exception is logged and the count is not set.
			Object extra = notification.getClass().getDeclaredField("extraNotification").get(notification);
			extra.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(extra, count);
		} catch (Exception e) {
			PushLogger.error("NotificationSender setXiaomiBadge: " + e);
		}
	}
}
