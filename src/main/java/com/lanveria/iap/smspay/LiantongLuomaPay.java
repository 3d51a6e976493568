/*
 * Turns a JSON payment request into one SMS and reports the outcome to the Handler given at
 * creation. startPay stores porder, pmode and proom in shared fields, builds the text from
 * PayCommand, KeyWords and porder, and passes it to sendSMS with the JSON address as recipient.
 * The SmsUtil callback posts what 5 on success, 2 on failure or 3 on cancel, each with orderid,
 * pmode and proom in the bundle, then clears orderid. The fields hold one order at a time, so a
 * second startPay before the callback replaces the first order's values.
 */
package com.lanveria.iap.smspay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanveria.engine.made.AppActivity;
import com.lanveria.util.SmsUtil;

import org.json.JSONObject;

public class LiantongLuomaPay {

    public Activity mActivity = null;
    private Handler mHandler;
    String orderid = null;

    int proom;
    int pmode;
    private static LiantongLuomaPay sInstance;

    public LiantongLuomaPay(Handler handler) {
        mHandler = handler;
        mActivity = AppActivity.getInstance();
    }

    /**
     * Creates one shared instance on first call; handlers passed on later calls are dropped, so
     * every message goes to the first handler.
     */
    public static LiantongLuomaPay getInstance(Handler handler) {
        if (sInstance == null) {
            sInstance = new LiantongLuomaPay(handler);
        }
        return sInstance;
    }

    public void sendSMS(final String sendText, final String rawCode) {
        SmsUtil.sendSms(mActivity, rawCode, sendText, new SmsUtil.SendSmsCallBack() {

            @Override
            public void sendSuccesfully() {
                // A null orderid means this order was already reported, so a repeated success
                // callback posts nothing.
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
                Message message = new Message();
                // Failure and cancel post even when orderid is null, in which case the bundle's
                // orderid is null.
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
            // orderid is assigned before the later keys are read, so if one of them is missing the
            // field keeps this id after the catch.
            orderid = json.getString("porder");
            String PayCommand= json.getString("PayCommand");
            String KeyWords= json.getString("KeyWords");
            String address= json.getString("address");
            
            // Parts are joined with no separator: PayCommand "A", KeyWords "B" and porder "42"
            // give "AB42".
            String sms = PayCommand+KeyWords+orderid;
            System.out.println("联通罗码  发送短信--------------"+ sms);
            
            // A missing or non-integer key lands in the catch. No SMS is sent and the handler gets
            // what 2.
            pmode = json.getInt("pmode");
            proom = json.getInt("proom");

            sendSMS(sms, address);

        } catch (Exception e) {
            e.printStackTrace();
            // This message has no bundle, so the receiver gets no orderid, pmode or proom, unlike
            // sendFailed.
            mHandler.sendEmptyMessage(2);
        }
    }

}
