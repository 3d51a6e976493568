package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanveria.godsdk.callback.ActivityLifeCycleListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.protocol.AccountPluginProtocol;
import com.lanveria.godsdk.protocol.AdsPluginProtocol;
import com.lanveria.godsdk.protocol.AnalyticsPluginProtocol;
import com.lanveria.godsdk.protocol.IAPPluginProtocol;
import com.lanveria.godsdk.protocol.PushPluginProtocol;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;
import com.lanveria.godsdk.protocol.SharePluginProtocol;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK core. It reads the plugin config that ships with the app (assets/godsdk_config.json:
 * "channel_symbol" and a list of "plugins", each with "className", "pluginType" and "params"),
 * creates each plugin by its class name, files the object that serves the entry's type with its
 * facade (GodSDKAccount, GodSDKIAP, GodSDKShare, GodSDKPush, GodSDKAnalytics, GodSDKAds; the
 * param "tag" gives the login tag, pmode or share tag), starts the plugins and reports to the
 * game's SDKListener once all of them have started.
 */
public class GodSDK {
    static final String CONFIG_FILE = "godsdk_config.json";
    private static final String TAG = "GodSDK";
    private static GodSDK instance;

    private final Debugger mDebugger = new Debugger();
    private final Map<SDKPluginProtocol, Map<String, String>> mPlugins = new LinkedHashMap<SDKPluginProtocol, Map<String, String>>();
    private boolean mConfigLoaded = false;
    private String mLoadError;
    private String mInitError;
    private boolean mInitSuccess = false;
    private SDKListener mSDKListener;

    /**
     * Hands out the request codes that the game sets aside for the plugins' activities (the plugins
     * of this tree ask for none).
     */
    public interface IGodSDKIterator<T> {
        boolean hasNext();

        T next();
    }

    /**
     * Logs under the tag "GodSDK"; info, debug and warning lines only in debug mode.
     */
    public static class Debugger {
        boolean mDebug = false;

        public void i(String msg) {
            if (mDebug) Log.i(TAG, msg);
        }

        public void d(String msg) {
            if (mDebug) Log.d(TAG, msg);
        }

        public void w(String msg) {
            if (mDebug) Log.w(TAG, msg);
        }

        public void e(String msg) {
            Log.e(TAG, msg);
        }

        public void e(String msg, Throwable tr) {
            Log.e(TAG, msg, tr);
        }
    }

    /**
     * Every plugin reports its start and its quit flow here.
     */
    private final SDKListener mPluginListener = new SDKListener() {
        @Override
        public void onInitSuccess(CallbackStatus status) {
            mDebugger.d("plugin init success " + status);
        }

        @Override
        public void onInitFailed(CallbackStatus status) {
            mDebugger.e("plugin init failed " + status);
            if (mInitError == null) {
                mInitError = status.getMsg();
            }
        }

        @Override
        public void onQuitSuccess(CallbackStatus status) {
            mSDKListener.onQuitSuccess(status);
        }

        @Override
        public void onQuitCancel(CallbackStatus status) {
            mSDKListener.onQuitCancel(status);
        }
    };

    public static synchronized GodSDK getInstance() {
        if (instance == null) {
            instance = new GodSDK();
        }
        return instance;
    }

    /**
     * The "channel_symbol" of the plugin config, "" when it has none.
     */
    public static String getChannelSymbol(Context context) {
        return readConfig(context).optString("channel_symbol");
    }

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public Debugger getDebugger() {
        return mDebugger;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugger.mDebug = debugMode;
    }

    public void setSDKListener(SDKListener listener) {
        mSDKListener = listener;
    }

    public boolean isInitSuccess() {
        return mInitSuccess;
    }

    /**
     * Loads the plugins on the first call, starts each of them and then, on the main thread, tells
     * the SDKListener: success when every plugin started, else the first error.
     */
    public void initSDK(Activity activity, IGodSDKIterator<Integer> requestCodes) {
        mInitSuccess = false;
        mInitError = null;
        if (!mConfigLoaded) {
            mConfigLoaded = true;
            JSONArray entries = readConfig(activity).optJSONArray("plugins");
            if (entries == null) {
                mLoadError = "no plugins in " + CONFIG_FILE;
            }
            for (int i = 0; entries != null && i < entries.length(); i++) {
                loadPlugin(toPlugin(entries.optJSONObject(i)));
            }
        }
        for (Map.Entry<SDKPluginProtocol, Map<String, String>> entry : mPlugins.entrySet()) {
            if (!entry.getKey().initSDK(activity, entry.getValue(), mPluginListener) && mInitError == null) {
                mInitError = entry.getKey().getClass().getSimpleName() + " init failed";
            }
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String error = mLoadError != null ? mLoadError : mInitError;
                if (error == null) {
                    mInitSuccess = true;
                    mSDKListener.onInitSuccess(status(CallbackStatus.SDKStatus.INIT_SUCCESS, "GodSDK init success"));
                } else {
                    mSDKListener.onInitFailed(status(CallbackStatus.SDKStatus.INIT_FAILED, error));
                }
            }
        });
    }

    /**
     * Creates the plugin that the entry names and files what it serves with the entry's facade. A
     * plugin that cannot be created makes the start fail.
     */
    void loadPlugin(Plugin plugin) {
        try {
            SDKPluginProtocol sdk = (SDKPluginProtocol) Class.forName(plugin.getClassName()).newInstance();
            PluginType type = PluginType.valueOf(plugin.getPluginType());
            Object served = sdk.getPluginByType(type);
            String tag = plugin.getParams().get("tag");
            switch (type) {
                case ACCOUNT:
                    GodSDKAccount.getInstance().addPlugin(tag, (AccountPluginProtocol) served);
                    break;
                case IAP:
                    GodSDKIAP.getInstance().addPlugin(tag, (IAPPluginProtocol) served);
                    break;
                case SHARE:
                    GodSDKShare.getInstance().addPlugin(tag, (SharePluginProtocol) served);
                    break;
                case PUSH:
                    GodSDKPush.getInstance().addPlugin((PushPluginProtocol) served);
                    break;
                case ANALYTICS:
                    GodSDKAnalytics.getInstance().addPlugin((AnalyticsPluginProtocol) served);
                    break;
                case ADVERTISEMENT:
                    GodSDKAds.getInstance().addPlugin((AdsPluginProtocol) served);
                    break;
                default:
                    break;
            }
            mPlugins.put(sdk, plugin.getParams());
        } catch (Exception e) {
            mDebugger.e("GodSDK cannot load " + plugin, e);
            mLoadError = "GodSDK cannot load " + plugin.getClassName();
        }
    }

    public boolean isQuitRequired() {
        for (SDKPluginProtocol plugin : mPlugins.keySet()) {
            if (plugin.isQuitRequired()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the quit flow of the first plugin that needs one; the SDKListener gets its answer.
     */
    public void quit(Activity activity) {
        for (SDKPluginProtocol plugin : mPlugins.keySet()) {
            if (plugin.isQuitRequired()) {
                plugin.quit(activity, mPluginListener);
                return;
            }
        }
    }

    public void release(Activity activity) {
        for (SDKPluginProtocol plugin : mPlugins.keySet()) {
            plugin.release(activity);
        }
    }

    List<ActivityLifeCycleListener> getLifeCycleListeners() {
        List<ActivityLifeCycleListener> listeners = new ArrayList<ActivityLifeCycleListener>();
        for (SDKPluginProtocol plugin : mPlugins.keySet()) {
            if (plugin.getActivityLifeCycleListener() != null) {
                listeners.add(plugin.getActivityLifeCycleListener());
            }
        }
        return listeners;
    }

    static CallbackStatus status(int mainStatus, String msg) {
        CallbackStatus status = CallbackStatus.obtain();
        status.setMainStatus(mainStatus);
        status.setSubStatus(mainStatus);
        status.setMsg(msg);
        return status;
    }

    /**
     * A special method is a public method of the plugin object taking (Map, SpecialMethodListener).
     */
    static boolean isSupportMethod(Object plugin, String name) {
        return findSpecialMethod(plugin, name) != null;
    }

    /**
     * Returns what the special method returns; null, and a failure to the listener, when the plugin
     * lacks it or it throws.
     */
    static Object callSpecialMethod(Object plugin, String name, Map params, SpecialMethodListener listener) {
        Method method = findSpecialMethod(plugin, name);
        try {
            if (method != null) {
                return method.invoke(plugin, params, listener);
            }
        } catch (Exception e) {
            getInstance().getDebugger().e("special method " + name + " failed", e);
        }
        if (listener != null) {
            listener.onCallFailed(status(CallbackStatus.SpecialMethodStatus.CALL_FAILED, "no special method " + name), params);
        }
        return null;
    }

    private static Method findSpecialMethod(Object plugin, String name) {
        try {
            return plugin == null ? null : plugin.getClass().getMethod(name, Map.class, SpecialMethodListener.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static Plugin toPlugin(JSONObject entry) {
        Plugin plugin = new Plugin();
        plugin.setClassName(entry.optString(Plugin.CLASS_NAME));
        plugin.setPluginType(entry.optString(Plugin.PLUGIN_TYPE));
        Map<String, String> params = new HashMap<String, String>();
        JSONObject json = entry.optJSONObject("params");
        for (Iterator<String> keys = json == null ? null : json.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, json.optString(key));
        }
        plugin.setParams(params);
        return plugin;
    }

    private static JSONObject readConfig(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + CONFIG_FILE, e);
            return new JSONObject();
        }
    }
}
