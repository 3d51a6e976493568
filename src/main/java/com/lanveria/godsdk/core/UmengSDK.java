/*
 * Adapts the Umeng MobclickAgent analytics library to the GodSDK plugin protocol. initSDK reads
 * UMENG_APPKEY and UMENG_CHANNEL from the manifest meta-data, applies the analytics debug mode and
 * the normal scenario type, and sets a secret when params carries UMENG_SECRETKEY. When setup
 * cannot continue it returns false instead of throwing. getPluginByType hands out the inner
 * UmengAnalytic, whose methods log through the GodSDK debugger and then forward to MobclickAgent.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lanveria.godsdk.callback.ActivityLifeCycleListener;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.protocol.AnalyticsPluginProtocol;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

public class UmengSDK implements SDKPluginProtocol {
    /**
     * Created together with the plugin, so getPluginByType can return it even before initSDK has
     * run.
     */
    private UmengAnalytic mUmengAnalytic = new UmengAnalytic();

    @Override
    public boolean initSDK(Activity activity, Map<String, String> params, SDKListener listener) {
        // Returns false for missing meta-data, an empty key or channel, or an unknown package.
        // Only NameNotFoundException is caught, so any other exception escapes to the caller.
        String packageName = activity.getApplicationContext().getPackageName();
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (null == appInfo.metaData) {
                GodSDK.getInstance().getDebugger().e("UmengSDK AndroidManifest.xml metaData参数不存在");
                return false;
            }

            String UMENG_APPKEY = appInfo.metaData.getString("UMENG_APPKEY");
            String UMENG_CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
            GodSDK.getInstance().getDebugger().i("UmengSDK UMENG_APPKEY == " + UMENG_APPKEY);
            GodSDK.getInstance().getDebugger().i("UmengSDK UMENG_CHANNEL == " + UMENG_CHANNEL);

            if (TextUtils.isEmpty(UMENG_APPKEY) || TextUtils.isEmpty(UMENG_CHANNEL)) {
                GodSDK.getInstance().getDebugger().e("UmengSDK初始化参数为空");
                return false;
            }

            // The debug flag comes from GodSDKAnalytics, not from params, so it must be set there
            // before initSDK runs.
            boolean debugMode = GodSDKAnalytics.getInstance().getDebugMode();
            mUmengAnalytic.setDebugMode(debugMode);
            MobclickAgent.setScenarioType(activity, MobclickAgent.EScenarioType.E_UM_NORMAL);

            // optString returns an empty string when UMENG_SECRETKEY is absent, and the check
            // below then skips setSecret.
            JSONObject jsonObject = new JSONObject(params);
            String UMENG_SECRETKEY = jsonObject.optString("UMENG_SECRETKEY");
            if (!TextUtils.isEmpty(UMENG_SECRETKEY)) {
                MobclickAgent.setSecret(activity, UMENG_SECRETKEY);
            }
            GodSDK.getInstance().getDebugger().d("Umeng SDK init success");
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            GodSDK.getInstance().getDebugger().e("UmengSDK initSDK Exception", e);
            return false;
        }
    }

    @Override
    public Object getPluginByType(PluginType type) throws Exception {
        // ANALYTICS gives the analytics adapter, SDK gives this object, and any other type gives
        // null.
        switch (type){
            case ANALYTICS:
                return mUmengAnalytic;
            case SDK:
                return this;
            default:
                return null;
        }
    }

    @Override
    public boolean isQuitRequired() {
        return false;
    }

    @Override
    public void quit(Activity activity, SDKListener listener) {

    }

    @Override
    public void release(Activity activity) {

    }

    @Override
    public ActivityLifeCycleListener getActivityLifeCycleListener() {
        return null;
    }

    /**
     * A non-static inner class, so each instance belongs to the UmengSDK that created it. Every
     * method logs first and then delegates to the matching MobclickAgent call.
     */
    public class UmengAnalytic implements AnalyticsPluginProtocol {
        private static final String ANALYTIC_NAME = "Umeng";

        @Override
        public String getAnalyticName() {
            GodSDK.getInstance().getDebugger().i("UmengAnalytic getAnalyticName");
            return ANALYTIC_NAME;
        }

        /**
         * Not part of the protocol. initSDK calls it to pass the GodSDKAnalytics debug flag on to
         * MobclickAgent.
         */
        public void setDebugMode(boolean debugMode) {
            MobclickAgent.setDebugMode(debugMode);
        }

        @Override
        public void onEvent(Activity activity, String eventId) {
            GodSDK.getInstance().getDebugger().i("UmengAnalytic onEvent "+eventId);
            MobclickAgent.onEvent(activity, eventId);
        }

        @Override
        public void onEvent(Activity activity, String eventId, Map<String, String> params) {
            GodSDK.getInstance().getDebugger().i("UmengAnalytic onEvent "+eventId);
            MobclickAgent.onEvent(activity, eventId, params);
        }

        @Override
        public void onKillProcess(Context context) {
            GodSDK.getInstance().getDebugger().i("UmengAnalytic onKillProcess");
            MobclickAgent.onKillProcess(context);
        }

        @Override
        public void onPauseSession(Activity activity) {
            GodSDK.getInstance().getDebugger().i("UmengAnalytic onPauseSession");
            MobclickAgent.onPause(activity);
        }

        @Override
        public void onResumeSession(Activity activity) {
            GodSDK.getInstance().getDebugger().i("UmengAnalytic onResumeSession");
            MobclickAgent.onResume(activity);
        }

        @Override
        public void reportError(Context context, String errorId, String msg) {
            GodSDK.getInstance().getDebugger().i("UmengAnalytic reportError "+errorId);
           //errorId(String) 上下文标识; msg(String) 错误信息
            MobclickAgent.reportError(context, "errorId: "+errorId+"\n"+msg);
        }

        @Override
        public void reportError(Context context, String errorId, Throwable expception) {
            GodSDK.getInstance().getDebugger().i("UmengAnalytic reportError "+errorId);
            // errorId only reaches the log line; the report itself carries just the throwable.
            MobclickAgent.reportError(context, expception);
        }

        @Override
        public void setCatchUncaughtExceptions(Context context, boolean value) {
            GodSDK.getInstance().getDebugger().i("UmengAnalytic setCatchUncaughtExceptions "+value);
            MobclickAgent.setCatchUncaughtExceptions(value);
        }

        @Override
        public void setSessionContinueMillis(long interval) {
            GodSDK.getInstance().getDebugger().i("UmengAnalytic setSessionContinueMillis "+interval);
            // interval is passed straight to MobclickAgent; no range check is made here.
            MobclickAgent.setSessionContinueMillis(interval);
        }
    }
}
