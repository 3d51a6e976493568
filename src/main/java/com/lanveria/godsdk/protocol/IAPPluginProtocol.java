package com.lanveria.godsdk.protocol;

import android.app.Activity;

import com.lanveria.godsdk.callback.IAPListener;

/**
 * A pay way; GodSDKIAP files it under the pmode that its plugin config entry gives as "tag".
 */
public interface IAPPluginProtocol {
    /**
     * The result goes to the listener with the same pmode.
     */
    void requestPay(Activity activity, String data, String pmode, IAPListener listener);
}
