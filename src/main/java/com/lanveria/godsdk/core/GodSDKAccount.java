/*
 * Routes account requests to the account plugins filed by login tag, in the order they were added,
 * so the first tag added is the default. addPlugin fills the map from inside this package. Every
 * request and every missing-plugin failure goes to the one listener from setAccountListener, so
 * that listener has to be set before any request. The float view calls go to every plugin that
 * asks for a float view. Special methods pass the tag's plugin, or null for an unknown tag, on to
 * GodSDK.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.util.Log;

import com.lanveria.godsdk.callback.AccountListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.protocol.AccountPluginProtocol;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Sign-in facade: answers from the account plugins filed under their login tags. A tag with no
 * plugin is not logged in, and its requests fail through the AccountListener.
 */
public class GodSDKAccount {
    /**
     * Created on first use inside the synchronized getInstance, so all callers share one instance.
     */
    private static GodSDKAccount instance;
    /**
     * A LinkedHashMap keeps the order of insertion, and getDefaultLoginTag depends on it. Putting
     * an existing tag again replaces its plugin but keeps the tag's first position.
     */
    private final Map<String, AccountPluginProtocol> mPlugins = new LinkedHashMap<String, AccountPluginProtocol>();
    /**
     * Given to every plugin call and used directly for unknown-tag failures; it stays null until
     * setAccountListener runs.
     */
    private AccountListener mListener;
    private boolean mDebugMode = false;

    public static synchronized GodSDKAccount getInstance() {
        if (instance == null) {
            instance = new GodSDKAccount();
        }
        return instance;
    }

    void addPlugin(String loginTag, AccountPluginProtocol plugin) {
        mPlugins.put(loginTag, plugin);
    }

    public void setAccountListener(AccountListener listener) {
        mListener = listener;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public Set<String> getSupportLoginTags() {
        // This is the map's live key view, so tags added later show up in a set the caller already
        // holds.
        return mPlugins.keySet();
    }

    /**
     * The tag of the first account plugin in the config, null when there is none.
     */
    public String getDefaultLoginTag() {
        // For example, with "a" added before "b" this returns "a".
        return mPlugins.isEmpty() ? null : mPlugins.keySet().iterator().next();
    }

    public boolean isFloatViewRequired() {
        for (AccountPluginProtocol plugin : mPlugins.values()) {
            // Stops at the first plugin that needs a float view; the show and hide calls below
            // visit every such plugin instead.
            if (plugin.isFloatViewRequired()) {
                return true;
            }
        }
        return false;
    }

    public void showFloatView(Activity activity) {
        for (AccountPluginProtocol plugin : mPlugins.values()) {
            if (plugin.isFloatViewRequired()) {
                plugin.showFloatView(activity);
            }
        }
    }

    public void hideFloatView(Activity activity) {
        for (AccountPluginProtocol plugin : mPlugins.values()) {
            if (plugin.isFloatViewRequired()) {
                plugin.hideFloatView(activity);
            }
        }
    }

    public boolean isLogined(Activity activity, String loginTag) {
        AccountPluginProtocol plugin = mPlugins.get(loginTag);
        // An unknown tag gives false without asking any plugin.
        return plugin != null && plugin.isLogined(activity);
    }

    public boolean isSupportLogout(String loginTag) {
        AccountPluginProtocol plugin = mPlugins.get(loginTag);
        return plugin != null && plugin.isSupportLogout();
    }

    public boolean isSupportSwitchAccount(String loginTag) {
        AccountPluginProtocol plugin = mPlugins.get(loginTag);
        return plugin != null && plugin.isSupportSwitchAccount();
    }

    public void requestLogin(Activity activity, String loginTag) {
        AccountPluginProtocol plugin = mPlugins.get(loginTag);
        // The plugin prints as null here when the tag has none, which is the case handled just
        // below.
        if (mDebugMode) Log.d("GodSDKAccount", "requestLogin " + loginTag + ", plugin = " + plugin);
        if (plugin == null) {
            // The failure reaches the listener synchronously, before this method returns, and it
            // carries the requested tag.
            mListener.onLoginFailed(GodSDK.status(CallbackStatus.AccountStatus.LOGIN_FAILED, "no account plugin for " + loginTag), loginTag);
        } else {
            // The plugin gets the shared listener, so its results arrive in the same place as the
            // failures above.
            plugin.login(activity, loginTag, mListener);
        }
    }

    public void requestLogout(Activity activity, String loginTag) {
        AccountPluginProtocol plugin = mPlugins.get(loginTag);
        if (plugin == null) {
            // An unknown tag is reported with the not-supported status, not with a general
            // failure.
            mListener.onLogoutFailed(GodSDK.status(CallbackStatus.AccountStatus.LOGOUT_NOT_SUPPORT, "no account plugin for " + loginTag), loginTag);
        } else {
            plugin.logout(activity, loginTag, mListener);
        }
    }

    public void requestSwitchAccount(Activity activity, String loginTag) {
        AccountPluginProtocol plugin = mPlugins.get(loginTag);
        if (plugin == null) {
            mListener.onSwitchAccountFailed(GodSDK.status(CallbackStatus.AccountStatus.SWITCH_ACCOUNT_NOT_SUPPORT, "no account plugin for " + loginTag), loginTag);
        } else {
            plugin.switchAccount(activity, loginTag, mListener);
        }
    }

    public boolean isSupportMethod(String loginTag, String methodName) {
        // For an unknown tag, null is passed, and the answer is whatever GodSDK.isSupportMethod
        // gives for null.
        return GodSDK.isSupportMethod(mPlugins.get(loginTag), methodName);
    }

    public Object callSpecialMethod(String loginTag, String methodName, Map params, SpecialMethodListener listener) {
        return GodSDK.callSpecialMethod(mPlugins.get(loginTag), methodName, params, listener);
    }
}
