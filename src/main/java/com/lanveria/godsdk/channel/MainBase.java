package com.lanveria.godsdk.channel;

import android.app.Application;

import com.lanveria.godsdk.callback.CallbackStatus;

/**
 * The hooks that ChannelBase hands to the channel's helper; each does nothing unless the helper
 * overrides it.
 */
public abstract class MainBase {

    public void init(Application application) {
    }

    public void initSDK(boolean isCalledByGameForNewGeneration) {
    }

    public void onInitSuccess(CallbackStatus callbackStatus) {
    }

    public void onInitFailed(CallbackStatus callbackStatus) {
    }

    public void onRequestPermissionsResult(int resultCode) {
    }

    public void callChannelMethod(String json) {
    }

    public void onExit() {
    }
}
