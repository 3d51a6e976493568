package com.lanveria.godsdk.protocol;

import android.app.Activity;

import com.lanveria.godsdk.callback.ActivityLifeCycleListener;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.core.PluginType;

import java.util.Map;

/**
 * A GodSDK plugin, created by GodSDK from its class name in the plugin config. It starts its
 * vendor SDK and hands out the object that serves each plugin type.
 */
public interface SDKPluginProtocol {
    Object getPluginByType(PluginType type) throws Exception;

    /**
     * May be null when the plugin needs no lifecycle events.
     */
    ActivityLifeCycleListener getActivityLifeCycleListener();

    /**
     * Returns false when the plugin could not start. A plugin may also report through the listener.
     */
    boolean initSDK(Activity activity, Map<String, String> params, SDKListener listener);

    boolean isQuitRequired();

    void quit(Activity activity, SDKListener listener);

    void release(Activity activity);
}
