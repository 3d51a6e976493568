package com.lanveria.godsdk.protocol;

import android.content.Context;

/**
 * A push service; GodSDKPush turns it on and reads its client id.
 */
public interface PushPluginProtocol {
    void turnOnPush(Context context);

    String getRegistrationId(Context context);
}
