/*
 * Routes pay requests to pay plugins filed by pmode, in registration order, and
 * getSupportingPmodes lists them in that order. The listener from setIAPListener gets both the
 * plugin's results and the immediate failure for an unknown pmode, so it must be set before
 * requestPay.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.util.Log;

import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.IAPListener;
import com.lanveria.godsdk.protocol.IAPPluginProtocol;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Pay facade: the pay plugins filed under their pmodes.
 */
public class GodSDKIAP {
    private static GodSDKIAP instance;
    /**
     * Adding a pmode that is already present replaces its plugin but keeps its position.
     */
    private final Map<String, IAPPluginProtocol> mPlugins = new LinkedHashMap<String, IAPPluginProtocol>();
    private IAPListener mListener;
    private boolean mDebugMode = false;

    public static synchronized GodSDKIAP getInstance() {
        if (instance == null) {
            instance = new GodSDKIAP();
        }
        return instance;
    }

    void addPlugin(String pmode, IAPPluginProtocol plugin) {
        mPlugins.put(pmode, plugin);
    }

    public void setIAPListener(IAPListener listener) {
        mListener = listener;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public Set<String> getSupportingPmodes() {
        // This is a live view, so pmodes added later appear in it.
        return mPlugins.keySet();
    }

    /**
     * A pmode with no plugin fails at once with PAY_ILLEGAL_PARAMS.
     */
    public void requestPay(Activity activity, String data, String pmode) {
        IAPPluginProtocol plugin = mPlugins.get(pmode);
        // With debug on, the whole order data string is written to the log.
        if (mDebugMode) Log.d("GodSDKIAP", "requestPay " + pmode + ": " + data);
        if (plugin == null) {
            mListener.onPayFailed(GodSDK.status(CallbackStatus.IAPStatus.PAY_ILLEGAL_PARAMS, "no pay plugin for pmode " + pmode), pmode);
        } else {
            // The plugin gets the pmode, so its callbacks can name the way that was used.
            plugin.requestPay(activity, data, pmode, mListener);
        }
    }
}
