package com.lanveria.godsdk.callback;

/**
 * Results of a payment, with the pmode it was requested for.
 */
public interface IAPListener {
    void onPaySuccess(CallbackStatus status, String pmode);

    void onPayFailed(CallbackStatus status, String pmode);
}
