package com.lanveria.godsdk.protocol;

import android.app.Activity;

import com.lanveria.godsdk.callback.AccountListener;

/**
 * A sign-in channel; GodSDKAccount files it under the login tag that its plugin config entry gives
 * as "tag". The results go to the listener with that tag.
 */
public interface AccountPluginProtocol {
    boolean isLogined(Activity activity);

    void login(Activity activity, String loginTag, AccountListener listener);

    void logout(Activity activity, String loginTag, AccountListener listener);

    boolean isSupportLogout();

    boolean isSupportSwitchAccount();

    void switchAccount(Activity activity, String loginTag, AccountListener listener);

    boolean isFloatViewRequired();

    void showFloatView(Activity activity);

    void hideFloatView(Activity activity);
}
