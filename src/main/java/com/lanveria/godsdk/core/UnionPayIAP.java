package com.lanveria.godsdk.core;

import android.app.Activity;

import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.IAPListener;
import com.lanveria.godsdk.protocol.IAPPluginProtocol;

import java.util.Map;

/**
 * UnionPay's pay way. The pay result comes back through UnionPaySDK's onActivityResult, which
 * calls onPaySuccess or onPayFailed; both answer the pay request in progress.
 */
public class UnionPayIAP implements IAPPluginProtocol {
    private IAPListener mListener;
    private String mPmode;

    /**
     * Keeps the pmode and listener of this request for the result.
     */
    @Override
    public void requestPay(Activity activity, String data, String pmode, IAPListener listener) {
        mPmode = pmode;
        mListener = listener;
    }

    /**
     * The extras ("sign", "data") go to the listener with the status.
     */
    public void onPaySuccess(Map<String, Object> extras) {
        CallbackStatus status = GodSDK.status(CallbackStatus.IAPStatus.PAY_SUCCESS, "UnionPay pay success");
        status.setExtras(extras);
        mListener.onPaySuccess(status, mPmode);
    }

    public void onPayFailed(int mainStatus, String msg) {
        mListener.onPayFailed(GodSDK.status(mainStatus, msg), mPmode);
    }
}
