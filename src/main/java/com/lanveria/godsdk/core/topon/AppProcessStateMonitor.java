/*
 * Counts the activities that have started and not yet stopped, using the callbacks that monitor
 * registers on the application. A count rising from zero reports foreground, and a count falling
 * back to zero reports background. Only the started and stopped callbacks are used.
 */
package com.lanveria.godsdk.core.topon;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells the listener when the app's first activity becomes visible after none was (foreground)
 * and when its last visible activity stops (background), by counting started activities.
 */
public class AppProcessStateMonitor implements Application.ActivityLifecycleCallbacks {
    private final AppProcessStateChangeListener mListener;
    /**
     * Running count of activities between onActivityStarted and onActivityStopped.
     */
    private int mStartedActivities = 0;

    /**
     * Private, so instances come only from monitor, which registers them straight away.
     */
    private AppProcessStateMonitor(AppProcessStateChangeListener listener) {
        mListener = listener;
    }

    public static void monitor(Application application, AppProcessStateChangeListener listener) {
        application.registerActivityLifecycleCallbacks(new AppProcessStateMonitor(listener));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so only the start that lifts the count from 0
        // fires. Going from activity A to B starts B (count 2) before A stops (count 1), so no
        // event fires.
        if (mStartedActivities++ == 0) {
            mListener.onAppProcessInForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero when a stop arrives for an activity that
        // started before registration.
        if (mStartedActivities > 0 && --mStartedActivities == 0) {
            mListener.onAppProcessInBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
