/*
 * Passes each analytics event and error report to every registered analytics plugin, in
 * registration order. With no plugins, both calls do nothing. This class stores no debug flag and
 * reads GodSDK's debugger flag each time it is asked.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Context;

import com.lanveria.godsdk.protocol.AnalyticsPluginProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Analytics facade: hands each event to every analytics plugin.
 */
public class GodSDKAnalytics {
    private static GodSDKAnalytics instance;
    /**
     * This is a list, not a map, so a plugin added twice gets every event twice.
     */
    private final List<AnalyticsPluginProtocol> mPlugins = new ArrayList<AnalyticsPluginProtocol>();

    public static synchronized GodSDKAnalytics getInstance() {
        if (instance == null) {
            instance = new GodSDKAnalytics();
        }
        return instance;
    }

    void addPlugin(AnalyticsPluginProtocol plugin) {
        mPlugins.add(plugin);
    }

    /**
     * Analytics follows GodSDK's debug switch.
     */
    public boolean getDebugMode() {
        // Read on each call, so a change to GodSDK's debugger is seen here at once.
        return GodSDK.getInstance().getDebugger().mDebug;
    }

    public void onEvent(Activity activity, String eventId) {
        for (AnalyticsPluginProtocol plugin : mPlugins) {
            plugin.onEvent(activity, eventId);
        }
    }

    public void reportError(Context context, String errorId, String msg) {
        for (AnalyticsPluginProtocol plugin : mPlugins) {
            plugin.reportError(context, errorId, msg);
        }
    }
}
