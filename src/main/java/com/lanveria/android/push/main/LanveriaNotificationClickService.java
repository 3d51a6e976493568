/*
 * Handles a tap on a push notification on the IntentService worker thread. onHandleIntent reads
 * the LanveriaPushMessage from the "message" extra and calls setBadgeCount with 0 unless the
 * device brand is XIAOMI. It then opens this package's launcher activity and reports the click.
 * The report waits half a second and checks which package owns the top activity. If that package
 * is not this one, it stops one LanveriaPushService running in another package. It then starts
 * this package's LanveriaPushService with action 109 and the message id.
 */
package com.lanveria.android.push.main;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.lanveria.android.push.bean.LanveriaPushMessage;
import com.lanveria.android.push.utils.NotificationSender;
import com.lanveria.android.push.utils.PushLogger;

import java.util.List;

/**
 * Handles a click on a push notification. It opens this app's launcher activity, then reports the
 * click to LanveriaPushService. It runs on the IntentService worker thread, so the sleep below does
 * not block the main thread.
 */
public class LanveriaNotificationClickService extends IntentService {

    /**
     * The string passed to super names the IntentService worker thread, and the system creates the
     * service through this no-argument constructor.
     */
    public LanveriaNotificationClickService() {
        super("LanveriaNotificationClickService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The same key, "message", carries msg.toString() on to the launched activity in
        // launchAppActivity.
        LanveriaPushMessage msg = (LanveriaPushMessage) intent
                .getParcelableExtra("message");
        PushLogger.info("LanveriaNotificationClickService onHandleIntent , msg = "
                + msg);
        Context context = getApplicationContext();
        // The brand is trimmed and upper-cased before the compare, so a brand reported as "Xiaomi
        // " also matches.
        if (!"XIAOMI".equals(Build.BRAND.trim().toUpperCase())) {// clear the badge count except on Xiaomi
            NotificationSender.setBadgeCount(context, 0);
        }
        // The activity is started before the feedback step, so the top-activity check that runs
        // after the sleep in sendClickFeedback can find this package in front.
        launchAppActivity(msg);
        // The long id goes into the "msgid" entry of the bundle sent to LanveriaPushService.
        sendClickFeedback(msg.getMsgid());
    }

    /**
     * Reports the click by starting LanveriaPushService with action code 109, after the foreground
     * check decides whether a copy in another package is stopped first.
     */
    private void sendClickFeedback(long msgid) {
        SystemClock.sleep(500); // sleep 0.5s
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks lists the most recent task first, so index 0 is the task in front and
        // topActivity is its visible activity.
        List<RunningTaskInfo> runningTasksInfo = activityManager.getRunningTasks(Integer.MAX_VALUE);
        RunningTaskInfo runningTaskInfo = runningTasksInfo.get(0);
        ComponentName cn = runningTaskInfo.topActivity;
        String currentPackageName = cn.getPackageName();
        // When another package is in front, one LanveriaPushService from a different package is
        // stopped, so the service started below runs from this package. Only the first match is
        // stopped.
        if (!currentPackageName.equals(getPackageName())) {
            // stop the first LanveriaPushService that runs in another package
            List<RunningServiceInfo> runningServices = activityManager
                    .getRunningServices(Integer.MAX_VALUE);
            for (RunningServiceInfo runningServiceInfo : runningServices) {
                // Both tests are needed: the class name picks out the push service, and the
                // package test keeps this package's own copy from being stopped.
                if (runningServiceInfo.service.getClassName()
                        .equals("com.lanveria.android.push.main.LanveriaPushService")
                        && !runningServiceInfo.service.getPackageName().equals(
                        getPackageName())) {
                    Intent stopServiceIntent = new Intent();
                    ComponentName componentName = runningServiceInfo.service;
                    stopServiceIntent.setComponent(componentName);
                    PushLogger.info("LanveriaNotificationClickService stopService : "
                            + runningServiceInfo.service
                            .getPackageName()
                            + "/"
                            + runningServiceInfo.service
                            .getClassName());
                    stopService(stopServiceIntent);
                    break;
                }
            }
        }
        // 发送点击反馈
        try {
            // Class.forName resolves the service class by name, so if the SDK class is not in the
            // app, the ClassNotFoundException branch logs the error and no feedback is sent.
            Intent startIntent = new Intent(this, Class.forName("com.lanveria.android.push.main.LanveriaPushService"));
            // Action code for LanveriaPushService, with the message id in the bundle under "msgid".
            startIntent.putExtra("startServiceAction",
                    109);
            Bundle bundle = new Bundle();
            bundle.putLong("msgid", msgid);
            startIntent.putExtra("startServiceBundle", bundle);
            PushLogger.info("发送通知点击的反馈 startPushService : "
                    + getPackageName()
                    + "/"
                    + "com.lanveria.android.push.main.LanveriaPushService"
                    + ", msgid = " + msgid);
            startService(startIntent);
        } catch (ClassNotFoundException e) {
            PushLogger.error("startService异常请检查sdk接入是否正常:" + e.toString());
        }
    }

    /**
     * Finds this package's launcher activity by querying every ACTION_MAIN plus CATEGORY_LAUNCHER
     * activity on the device. It keeps the first entry, scanning from the end, whose package
     * equals this one, then starts that activity in a new task with the message text attached.
     */
    private void launchAppActivity(LanveriaPushMessage msg) {
        String activiyName = "";
        String packageName = getPackageName();
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_ALL);
        // Scanning backwards means that if this package declares several launcher activities, the
        // one nearest the end of the returned list is chosen.
        for (int i = infos.size() - 1; i >= 0; i--) {
            ResolveInfo info = infos.get(i);
            Log.d("Lanveria",
                    "info.activityInfo.packageName = " + info.activityInfo.packageName + ",info.activityInfo.name = " + info.activityInfo.name);
            if (packageName.equals(info.activityInfo.packageName)) {
                activiyName = info.activityInfo.name;
                break;
            }
        }
        Log.d("Lanveria", "activiyName = " + activiyName);
        Intent startIntent = new Intent();
        ComponentName componentName = new ComponentName(packageName,
                activiyName);
        startIntent.setComponent(componentName);
        // FLAG_ACTIVITY_NEW_TASK is required because a Service context has no task of its own to
        // start an activity in.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The activity receives the message as the string from toString(), not as the parcelable
        // object.
        startIntent.putExtra("message", msg.toString());
        startActivity(startIntent);
    }

}
