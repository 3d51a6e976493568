package com.lanveria.godsdk.protocol;

import android.app.Activity;

import com.lanveria.godsdk.callback.ShareListener;

/**
 * A share channel; GodSDKShare files it under the share tag that its plugin config entry gives as
 * "tag".
 */
public interface SharePluginProtocol {
    void share(Activity activity, String json, String shareTag, ShareListener listener);
}
