package com.lanveria.godsdk.callback;

/**
 * Every ad event comes through here; the main status tells which (CallbackStatus.AdsStatus).
 */
public interface AdsListener {
    void onCallBack(CallbackStatus status, String msg);
}
