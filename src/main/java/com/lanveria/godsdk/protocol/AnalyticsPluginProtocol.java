/*
 * Receives the game's events with or without string parameters, per-activity session pauses and
 * resumes, and errors given as a message or a throwable. It also takes settings for crash capture
 * and for session continuation.
 */
package com.lanveria.godsdk.protocol;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * An analytics service; GodSDKAnalytics hands the game's events to each one.
 */
public interface AnalyticsPluginProtocol {
    String getAnalyticName();

    void onEvent(Activity activity, String eventId);

    void onEvent(Activity activity, String eventId, Map<String, String> params);

    void onKillProcess(Context context);

    void onPauseSession(Activity activity);

    void onResumeSession(Activity activity);

    void reportError(Context context, String errorId, String msg);

    void reportError(Context context, String errorId, Throwable exception);

    void setCatchUncaughtExceptions(Context context, boolean value);

    void setSessionContinueMillis(long interval);
}
