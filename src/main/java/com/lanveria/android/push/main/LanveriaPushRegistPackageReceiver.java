/*
 * Re-adds this package to the AppInfoDao store when the registPackage broadcast arrives.
 * LanveriaPushKeepAliveReceiver sends that broadcast when it finds the store empty. The receiver
 * reads the "app_id" string from this package's manifest metadata and inserts a record pairing it
 * with the package name.
 */
package com.lanveria.android.push.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

import com.lanveria.android.push.dao.AppInfo;
import com.lanveria.android.push.dao.AppInfoDao;
import com.lanveria.android.push.utils.PushLogger;

public class LanveriaPushRegistPackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PushLogger.info("LanveriaPushRegistPackageReceiver 保存包名和appId的数据库文件被删除,重新加入数据库中:" + context.getPackageName());
        // The log line runs for any action, but only the registPackage action reaches the store.
        if (action.equals("com.lanveria.android.push.registPackage")) {
            // 重新保存本包名和appId
            PackageManager packageManager = context.getPackageManager();
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(
                        context.getPackageName(),
                        PackageManager.GET_META_DATA);
                // GET_META_DATA makes metaData hold the manifest meta-data entries, from which
                // app_id is read as a string.
                Bundle bundle = appInfo.metaData;
                String appId = bundle.getString("app_id");
                AppInfo testAppInfo = new AppInfo();
                testAppInfo.setAppId(appId);
                testAppInfo.setPackageName(context.getPackageName());
                AppInfoDao.insertAppInfo(context, testAppInfo);
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


}
