package com.lanveria.godsdk.callback;

/**
 * Results of GodSDK start-up and of the SDK quit flow.
 */
public interface SDKListener {
    void onInitSuccess(CallbackStatus status);

    void onInitFailed(CallbackStatus status);

    void onQuitSuccess(CallbackStatus status);

    void onQuitCancel(CallbackStatus status);
}
