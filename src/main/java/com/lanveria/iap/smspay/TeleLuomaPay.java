/*
 * Sends one SMS built from a JSON payment request and reports the result to the Handler supplied
 * at creation. startPay records porder, pmode and proom in shared fields, joins channel,
 * consumeCode and porder into the text, and calls sendSMS with the JSON address as recipient. The
 * SmsUtil callback posts what 5 on success, 2 on failure or 3 on cancel with the order fields,
 * then sets orderid back to null. These fields serve a single order at a time, so a new startPay
 * before the callback replaces the pending order.
 */
package com.lanveria.iap.smspay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanveria.engine.made.AppActivity;
import com.lanveria.util.SmsUtil;

import org.json.JSONObject;

public class TeleLuomaPay {

    public Activity mActivity = null;
    private Handler mHandler;
    String orderid = null;

    int proom;
    int pmode;
    private static TeleLuomaPay sInstance;

    public TeleLuomaPay(Handler handler) {
        mHandler = handler;
        mActivity = AppActivity.getInstance();
    }

    /**
     * Later calls get the first instance and its first handler; their own handler argument is not
     * used.
     */
    public static TeleLuomaPay getInstance(Handler handler) {
        if (sInstance == null) {
            sInstance = new TeleLuomaPay(handler);
        }
        return sInstance;
    }

    public void sendSMS(final String sendText, final String rawCode) {
        SmsUtil.sendSms(mActivity, rawCode, sendText, new SmsUtil.SendSmsCallBack() {

            @Override
            public void sendSuccesfully() {
                // A second success callback for the same order finds orderid null and posts
                // nothing.
                if (orderid != null) {

                    Message message = new Message();
                    message.what = 5;
                    Bundle bundle = new Bundle();
                    bundle.putString("orderid", orderid);
                    bundle.putInt("pmode", pmode);
                    bundle.putInt("proom", proom);
                    message.setData(bundle);

                    mHandler.sendMessage(message);
                    orderid = null;

                }
            }

            @Override
            public void sendFailed() {
                // Posted even when orderid is already null, so the receiver may see a failure with
                // no order id.
                Message message = new Message();
                message.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("orderid", orderid);
                bundle.putInt("pmode", pmode);
                bundle.putInt("proom", proom);
                bundle.putString("msg", "pay_fail");
                message.setData(bundle);
                mHandler.sendMessage(message);
                orderid = null;

            }

            @Override
            public void sendCancel() {
                Message message = new Message();
                message.what = 3;
                Bundle bundle = new Bundle();
                bundle.putString("orderid", orderid);
                bundle.putInt("pmode", pmode);
                bundle.putInt("proom", proom);
                message.setData(bundle);
                mHandler.sendMessage(message);
                orderid = null;
            }
        });
    }

    public void startPay(String pay_info) {
        try {
            JSONObject json = new JSONObject(pay_info);
            // Stored before the remaining keys are parsed, so a missing key after this leaves
            // orderid set although no SMS goes out.
            orderid = json.getString("porder");
            String consumeCode= json.getString("consumeCode");
            String address= json.getString("address");
            String channel= json.getString("channel");
            
            // Parts are joined directly: channel "CH", consumeCode "01" and porder "5" give
            // "CH015".
            String sms = channel+consumeCode+orderid;
            
            pmode = json.getInt("pmode");
            proom = json.getInt("proom");

            sendSMS(sms, address);

        } catch (Exception e) {
            e.printStackTrace();
            // A bare what 2 without a bundle, so this failure cannot be matched to an order the
            // way sendFailed's can.
            mHandler.sendEmptyMessage(2);
        }
    }

}
