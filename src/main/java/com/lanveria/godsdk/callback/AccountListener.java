/*
 * Delivers account results. Each call carries a CallbackStatus and the login tag, which is the
 * "tag" param that GodSDK files an account plugin under in GodSDKAccount. A receiver can use that
 * tag to tell apart which plugin's result it is getting.
 */
package com.lanveria.godsdk.callback;

/**
 * Results of the account plugins, each with the login tag it belongs to.
 */
public interface AccountListener {
    void onLoginSuccess(CallbackStatus status, String loginTag);

    void onLoginFailed(CallbackStatus status, String loginTag);

    void onLogoutSuccess(CallbackStatus status, String loginTag);

    void onLogoutFailed(CallbackStatus status, String loginTag);

    void onSwitchAccountSuccess(CallbackStatus status, String loginTag);

    void onSwitchAccountFailed(CallbackStatus status, String loginTag);

    /**
     * The onSDK group adds a bare notice next to its success and failure calls, which the first
     * three pairs do not have.
     */
    void onSDKLogout(CallbackStatus status, String loginTag);

    void onSDKLogoutSuccess(CallbackStatus status, String loginTag);

    void onSDKLogoutFailed(CallbackStatus status, String loginTag);

    void onSDKSwitchAccount(CallbackStatus status, String loginTag);

    void onSDKSwitchAccountSuccess(CallbackStatus status, String loginTag);

    void onSDKSwitchAccountFailed(CallbackStatus status, String loginTag);
}
