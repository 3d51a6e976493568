/*
 * Forwards each game-activity callback to the lifecycle listeners of the loaded plugins. Every
 * method asks GodSDK for a newly built list that holds the non-null listener of each plugin, in
 * load order. It then calls those listeners one by one on the caller's thread. Until initSDK has
 * loaded the plugins the list is empty, so callbacks forwarded before that reach no plugin.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanveria.godsdk.callback.ActivityLifeCycleListener;

/**
 * Hands the game activity's lifecycle to every plugin that listens for it.
 */
public class ActivityAgent {

    public static void onCreate(Activity activity) {
        for (ActivityLifeCycleListener listener : GodSDK.getInstance().getLifeCycleListeners()) {
            // An exception thrown by one listener leaves the loop, so the plugins after it miss
            // this callback.
            listener.onCreate(activity);
        }
    }

    public static void onStart(Activity activity) {
        for (ActivityLifeCycleListener listener : GodSDK.getInstance().getLifeCycleListeners()) {
            listener.onStart(activity);
        }
    }

    public static void onRestart(Activity activity) {
        for (ActivityLifeCycleListener listener : GodSDK.getInstance().getLifeCycleListeners()) {
            listener.onRestart(activity);
        }
    }

    public static void onResume(Activity activity) {
        for (ActivityLifeCycleListener listener : GodSDK.getInstance().getLifeCycleListeners()) {
            listener.onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        for (ActivityLifeCycleListener listener : GodSDK.getInstance().getLifeCycleListeners()) {
            listener.onPause(activity);
        }
    }

    public static void onStop(Activity activity) {
        for (ActivityLifeCycleListener listener : GodSDK.getInstance().getLifeCycleListeners()) {
            listener.onStop(activity);
        }
    }

    public static void onDestroy(Activity activity) {
        for (ActivityLifeCycleListener listener : GodSDK.getInstance().getLifeCycleListeners()) {
            listener.onDestroy(activity);
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        for (ActivityLifeCycleListener listener : GodSDK.getInstance().getLifeCycleListeners()) {
            listener.onNewIntent(activity, intent);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityLifeCycleListener listener : GodSDK.getInstance().getLifeCycleListeners()) {
            // No filtering by requestCode happens here; every plugin sees every activity result.
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityLifeCycleListener listener : GodSDK.getInstance().getLifeCycleListeners()) {
            // The permissions and grantResults arrays are passed on as received, so all listeners
            // share the same array objects.
            listener.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }
}
