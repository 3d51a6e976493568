// Stand-in for the AnyThink (TopOn) ad SDK's ATSDK: keeps the app id, key and custom targeting it is given; the ad service is not rebuilt, so the ad classes fill each request with an ad of the stand-in's own once the SDK is started, on the main thread as the service's answer would come.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ATSDK {
    private static final String TAG = "anythink";
    /** A test sets this when the ad service has no ad for any request. */
    public static boolean noFill = false;
    static String sAppId;
    static boolean sNetworkLogDebug;
    static final Map<String, Object> sCustomMap = new HashMap<String, Object>();

    public static void init(Context context, String appId, String appKey) {
        sAppId = appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty() ? null : appId;
        if (sNetworkLogDebug) Log.d(TAG, "init " + appId);
    }

    public static void setNetworkLogDebug(boolean debug) {
        sNetworkLogDebug = debug;
    }

    public static void integrationChecking(Context context) {
        Log.i(TAG, "integration of " + context.getPackageName() + ": app id " + sAppId);
    }

    /** The targeting sent with every later request. */
    public static void initCustomMap(Map<String, Object> customMap) {
        sCustomMap.clear();
        sCustomMap.putAll(customMap);
    }

    /** The service's answer to a load: posted to the main thread. */
    public static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Why the placement gets no ad, or null when it is filled. */
    public static AdError fill(String placementId) {
        if (sAppId == null) return new AdError("2002", "SDK not initialized");
        if (placementId == null || placementId.isEmpty()) return new AdError("3001", "placement id is empty");
        if (noFill) return new AdError("4001", "no fill for " + placementId);
        if (sNetworkLogDebug) Log.d(TAG, "filled " + placementId + " for " + sCustomMap);
        return null;
    }
}
