/*
 * Routes share requests to share plugins filed by share tag. An unknown tag reaches the listener's
 * onError synchronously, before share returns. A known tag's plugin gets the shared listener, so
 * setShareListener must run before the first share.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;

import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.ShareListener;
import com.lanveria.godsdk.protocol.SharePluginProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * Share facade: the share plugins filed under their share tags. A tag with no plugin answers
 * onError.
 */
public class GodSDKShare {
    private static GodSDKShare instance;
    /**
     * Keys are share tags, and putting a tag again replaces its plugin.
     */
    private final Map<String, SharePluginProtocol> mPlugins = new HashMap<String, SharePluginProtocol>();
    private ShareListener mListener;

    public static synchronized GodSDKShare getInstance() {
        if (instance == null) {
            instance = new GodSDKShare();
        }
        return instance;
    }

    void addPlugin(String shareTag, SharePluginProtocol plugin) {
        mPlugins.put(shareTag, plugin);
    }

    public void setShareListener(ShareListener listener) {
        mListener = listener;
    }

    public void share(Activity activity, String json, String shareTag) {
        SharePluginProtocol plugin = mPlugins.get(shareTag);
        if (plugin == null) {
            // The tag is passed back so the listener can tell which share could not be routed.
            mListener.onError(GodSDK.status(CallbackStatus.ShareStatus.RESULT_CODE_fail, "no share plugin for " + shareTag), shareTag, 0);
        } else {
            plugin.share(activity, json, shareTag, mListener);
        }
    }
}
