package com.lanveria.godsdk.core;

import android.content.Context;
import android.util.Log;

import com.lanveria.godsdk.callback.PushListener;
import com.lanveria.godsdk.protocol.PushPluginProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Push facade over the push plugins.
 */
public class GodSDKPush {
    private static GodSDKPush instance;
    private final List<PushPluginProtocol> mPlugins = new ArrayList<PushPluginProtocol>();
    private PushListener mListener;
    private boolean mDebugMode = false;

    public static synchronized GodSDKPush getInstance() {
        if (instance == null) {
            instance = new GodSDKPush();
        }
        return instance;
    }

    void addPlugin(PushPluginProtocol plugin) {
        mPlugins.add(plugin);
    }

    /**
     * Kept for the tag and alias results; the game asks for none of them.
     */
    public void setPushListener(PushListener listener) {
        mListener = listener;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public void turnOnPush(Context context) {
        for (PushPluginProtocol plugin : mPlugins) {
            plugin.turnOnPush(context);
        }
    }

    /**
     * The client id of the first push plugin that has one, null when none has.
     */
    public String getRegistrationId(Context context) {
        for (PushPluginProtocol plugin : mPlugins) {
            String id = plugin.getRegistrationId(context);
            if (mDebugMode) Log.d("GodSDKPush", "registration id " + id);
            if (id != null && !id.isEmpty()) {
                return id;
            }
        }
        return null;
    }
}
