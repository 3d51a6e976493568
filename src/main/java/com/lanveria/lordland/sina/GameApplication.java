/*
 * Starts the application: installs MultiDex, initialises the channel manager and, whenever the
 * installed version code changes, deletes certain cached SDK files from the app's files directory.
 */
package com.lanveria.lordland.sina;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDex;

import com.lanveria.common.Log;
import com.lanveria.godsdk.channel.ChannelManager;
import com.lanveria.lordland.common.LanveriaApp;

import java.io.File;

public class GameApplication extends LanveriaApp {
    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex is installed here, before onCreate, so classes from the secondary dex files can
        // load.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ChannelManager.getInstance().init(this);
        Log.i("lanveria",
                "--------GameApplication：onCreate----start----");

        // LAST_VERSION defaults to 0, so on a first run 0 is compared with the installed version
        // code and the cleanup runs.
        SharedPreferences prefs = getSharedPreferences("CmccLib", Context.MODE_PRIVATE);
        int last_version = prefs.getInt("LAST_VERSION", 0);

        PackageInfo pi = null;
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        Log.d("lanveria","--------GameApplication：onDeleteCmccLib1 = " + last_version);
        Log.d("lanveria","--------GameApplication：onDeleteCmccLib1 = " + pi.versionCode);
        // For example, stored 1850 against installed 1860 is a mismatch. Files directly in the
        // files directory named AndGame.Sdk*, libegmpp* or Android.Sdk.Res* are deleted,
        // directories are left alone, and 1860 is stored; the next launch matches and skips this
        // step.
        if(last_version != pi.versionCode) {
            File[] files = this.getFilesDir().listFiles();
            if(files != null) {
                for(File file: files) {
                    if(file.isFile()) {

                        String fileName = file.getName();
                        if(fileName.startsWith("AndGame.Sdk")) {
                            file.delete();
                        } else if (fileName.startsWith("libegmpp")) {
                            file.delete();
                        } else if (fileName.startsWith("Android.Sdk.Res")) {
                            file.delete();
                        }
                    }
                }
            }
            // commit writes synchronously, so the new version is saved before onCreate returns.
            prefs.edit().putInt("LAST_VERSION", pi.versionCode).commit();
        }
    }
}
