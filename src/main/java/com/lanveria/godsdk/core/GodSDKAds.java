/*
 * Routes ad preload and show requests to ads plugins, filed under the channel each plugin reports
 * about itself. pluginFor reads the channel from each request's params and reports a missing
 * plugin to the listener itself. The public methods therefore forward only when a plugin comes
 * back, and always with AdsMode.NORMAL. Plugin results and missing-plugin failures go to the same
 * listener.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.util.Log;

import com.lanveria.godsdk.callback.AdsListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.protocol.AdsPluginProtocol;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ads facade: the ads plugins filed under their ads channels. A request goes to the channel named
 * by "adsChannel" in the JSON string under "extra" of its params; with no such plugin the
 * AdsListener gets RESULT_CODE_Failed with the params as "request_params".
 */
public class GodSDKAds {
    private static GodSDKAds instance;
    /**
     * A second plugin that reports the same channel replaces the first.
     */
    private final Map<String, AdsPluginProtocol> mPlugins = new HashMap<String, AdsPluginProtocol>();
    private AdsListener mListener;
    private boolean mDebugMode = false;

    public static synchronized GodSDKAds getInstance() {
        if (instance == null) {
            instance = new GodSDKAds();
        }
        return instance;
    }

    void addPlugin(AdsPluginProtocol plugin) {
        // The key comes from the plugin, so the plugin has to know its channel when it is
        // registered.
        mPlugins.put(plugin.getAdsChannel(), plugin);
    }

    public void setAdsListener(AdsListener listener) {
        mListener = listener;
    }

    public AdsListener getAdsListener() {
        return mListener;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public void preloadAds(Activity activity, AdsType adsType, String params) {
        AdsPluginProtocol plugin = pluginFor(params);
        // A null plugin has already been reported to the listener by pluginFor, so this only skips
        // the call.
        if (plugin != null) {
            plugin.preloadAds(activity, adsType, params, AdsMode.NORMAL, mListener);
        }
    }

    public void showAds(Activity activity, AdsType adsType, String params) {
        AdsPluginProtocol plugin = pluginFor(params);
        if (plugin != null) {
            plugin.showAds(activity, adsType, params, AdsMode.NORMAL, mListener);
        }
    }

    /**
     * True when some ads plugin has the special method.
     */
    public boolean isSupportMethod(String methodName) {
        // Matches if any plugin supports the method, whereas callSpecialMethod targets the single
        // plugin of one channel.
        for (AdsPluginProtocol plugin : mPlugins.values()) {
            if (GodSDK.isSupportMethod(plugin, methodName)) {
                return true;
            }
        }
        return false;
    }

    public Object callSpecialMethod(String adsChannel, String methodName, Map params, SpecialMethodListener listener) {
        return GodSDK.callSpecialMethod(mPlugins.get(adsChannel), methodName, params, listener);
    }

    private AdsPluginProtocol pluginFor(String params) {
        // If parsing throws, this stays empty and the lookup below uses the empty string as the
        // channel.
        String channel = "";
        try {
            // Parses twice, because "extra" holds a JSON string inside the params object. A
            // missing "extra" becomes "{}", which gives an empty channel. Example:
            // {"extra":"{\"adsChannel\":\"ch1\"}"} gives "ch1".
            channel = new JSONObject(new JSONObject(params).optString("extra", "{}")).optString("adsChannel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mDebugMode) Log.d("GodSDKAds", "ads channel " + channel + ": " + params);
        AdsPluginProtocol plugin = mPlugins.get(channel);
        if (plugin == null) {
            CallbackStatus status = GodSDK.status(CallbackStatus.AdsStatus.RESULT_CODE_Failed, "no ads plugin for " + channel);
            Map<String, Object> extras = new HashMap<String, Object>();
            // The raw params go back so the listener can tell which request failed.
            extras.put("request_params", params);
            status.setExtras(extras);
            // The second argument repeats the status message text.
            mListener.onCallBack(status, status.getMsg());
        }
        return plugin;
    }
}
