// Stand-in for the Umeng analytics SDK's MobclickAgent: the analytics service is not rebuilt; each event, session and error is written to the log under the tag "MobclickAgent" instead of being sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Unlike Umeng, where setSecret, setScenarioType, setCatchUncaughtExceptions and
 * setSessionContinueMillis configure the agent, here they store nothing and only write a log line
 * when debug mode is on.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean sDebug = false;

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        log("scenario " + type);
    }

    public static void setSecret(Context context, String secret) {
        log("secret set");
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        Log.i(TAG, "onEvent " + eventId + " " + params);
    }

    public static void onKillProcess(Context context) {
        Log.i(TAG, "onKillProcess");
    }

    public static void onPause(Context context) {
        log("onPause " + context);
    }

    public static void onResume(Context context) {
        log("onResume " + context);
    }

    public static void reportError(Context context, String error) {
        Log.i(TAG, "reportError " + error);
    }

    public static void reportError(Context context, Throwable error) {
        Log.i(TAG, "reportError " + error);
    }

    public static void setCatchUncaughtExceptions(boolean value) {
        log("catch uncaught exceptions " + value);
    }

    public static void setSessionContinueMillis(long interval) {
        log("session continue millis " + interval);
    }

    private static void log(String msg) {
        if (sDebug) Log.d(TAG, msg);
    }
}
