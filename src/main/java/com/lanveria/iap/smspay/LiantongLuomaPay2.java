/*
 * Builds an ampersand-separated SMS from a JSON payment request and reports the send result to the
 * Handler given at creation. startPay puts porder, pmode and proom into shared fields, assembles
 * the text from payCode, time, keyWords and porder, and calls sendSMS with the JSON address as
 * recipient. The SmsUtil callback then posts what 5 for success, 2 for failure or 3 for cancel
 * with orderid, pmode and proom, and resets orderid to null. Only one pending order fits in the
 * fields, so overlapping startPay calls overwrite each other.
 */
package com.lanveria.iap.smspay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanveria.engine.made.AppActivity;
import com.lanveria.util.SmsUtil;

import org.json.JSONObject;

public class LiantongLuomaPay2 {

    public Activity mActivity = null;
    private Handler mHandler;
    String orderid = null;

    int proom;
    int pmode;
    private static LiantongLuomaPay2 sInstance;

    public LiantongLuomaPay2(Handler handler) {
        mHandler = handler;
        mActivity = AppActivity.getInstance();
    }

    /**
     * The first call fixes the handler for the rest of the process; later arguments have no effect
     * once sInstance exists.
     */
    public static LiantongLuomaPay2 getInstance(Handler handler) {
        if (sInstance == null) {
            sInstance = new LiantongLuomaPay2(handler);
        }
        return sInstance;
    }

    public void sendSMS(final String sendText, final String rawCode) {
        SmsUtil.sendSms(mActivity, rawCode, sendText, new SmsUtil.SendSmsCallBack() {

            @Override
            public void sendSuccesfully() {
                // Success is reported once per order: orderid is cleared after posting, and a
                // later success with null orderid is dropped.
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
                // No orderid check here, so a failure after the order was cleared still posts what
                // 2 with a null orderid.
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
            // Any missing key or invalid JSON is caught and printed. No SMS goes out and the
            // handler gets what 2.
            JSONObject json = new JSONObject(pay_info);
            orderid = json.getString("porder");
            String payCode= json.getString("payCode");
            String keyWords= json.getString("keyWords");
            String time= json.getString("time");
            String address= json.getString("address");
            
            // keyWords+orderid appears twice after payCode and time: payCode "P", time "T",
            // keyWords "K" and porder "7" give "P&T&K7&K7".
            String sms = payCode + "&" + time + "&" + keyWords+orderid + "&" + keyWords+orderid;
            
            // These are read after orderid is stored, so a bad pmode or proom leaves orderid set
            // even though nothing was sent.
            pmode = json.getInt("pmode");
            proom = json.getInt("proom");

            sendSMS(sms, address);

        } catch (Exception e) {
            e.printStackTrace();
            // Sent with no bundle, so this failure carries none of the order fields that
            // sendFailed includes.
            mHandler.sendEmptyMessage(2);
        }
    }
}
