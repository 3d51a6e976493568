package com.lanveria.godsdk.callback;

/**
 * Results of a share, with the share tag and the plugin's share type.
 */
public interface ShareListener {
    void onComplete(CallbackStatus status, String shareTag, int shareType);

    void onError(CallbackStatus status, String shareTag, int shareType);

    void onCancel(CallbackStatus status, String shareTag, int shareType);
}
