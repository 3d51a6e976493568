package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.IAPListener;
import com.lanveria.godsdk.protocol.IAPPluginProtocol;
import com.ralsadex.hyt.unionpay.plugin.UnionPayActivity;

import java.util.Map;

/**
 * UnionPay's pay way. The pay result comes back through UnionPaySDK's onActivityResult, which
 * calls onPaySuccess or onPayFailed; both answer the pay request in progress.
 */
public class UnionPayIAP implements IAPPluginProtocol {
    private static final int REQUEST_PAY = 10218;
    private IAPListener mListener;
    private String mPmode;

    /**
     * Keeps the pmode and listener of this request for the result and opens UnionPay's pay screen
     * with the order.
     */
    @Override
    public void requestPay(Activity activity, String data, String pmode, IAPListener listener) {
        mPmode = pmode;
        mListener = listener;
        activity.startActivityForResult(new Intent(activity, UnionPayActivity.class).putExtra("order", data), REQUEST_PAY);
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
