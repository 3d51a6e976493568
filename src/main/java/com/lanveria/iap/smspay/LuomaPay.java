/*
 * Sends the same order SMS twice in sequence and reports the result of the second send to the
 * Handler given at creation. startPay checks and stores porder, pmode, proom and pPhone, builds
 * "consumeCode#porder" and calls sendSMS; a successful first send starts sendSMS2 with the same
 * text and recipient. The second send's callback posts what 5 with the order fields and pPhone, or
 * 2 or 3 with the order fields, and clears orderid. A failure or cancel on the first send posts a
 * bare what 2 or 3 and leaves orderid and the other fields untouched.
 */
package com.lanveria.iap.smspay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanveria.engine.made.AppActivity;
import com.lanveria.iap.IapResponse;
import com.lanveria.util.SmsUtil;

import org.json.JSONObject;

public class LuomaPay {

    public Activity mActivity = null;
    private Handler mHandler;
    public String orderid;

    public int proom;
    public int pmode;
    private String pPhone;

    private static LuomaPay sInstance;

    public LuomaPay(Handler handler) {
        mHandler = handler;
        mActivity = AppActivity.getInstance();
    }

    /**
     * Only the first handler is kept; every later getInstance returns the same object wired to it.
     */
    public static LuomaPay getInstance(Handler handler) {
        if (sInstance == null) {
            sInstance = new LuomaPay(handler);
        }
        return sInstance;
    }

    // The same SMS is sent twice; the order result is reported after the second one.
    public void sendSMS(final String sendText, final String rawCode) {

        SmsUtil.sendSms(mActivity, rawCode, sendText, new SmsUtil.SendSmsCallBack() {

            @Override
            public void sendSuccesfully() {
                // The first success posts nothing itself; the handler only hears about the order
                // once the second send completes.
                sendSMS2(sendText, rawCode);
            }

            @Override
            public void sendFailed() {
                // This bare message lacks order fields, and orderid stays set, unlike the second
                // send's failure path.
                mHandler.sendEmptyMessage(2);

            }

            @Override
            public void sendCancel() {
                mHandler.sendEmptyMessage(3);

            }
        });
    }

    public void sendSMS2(final String sendText, final String rawCode) {
        SmsUtil.sendSms(mActivity, rawCode, sendText, new SmsUtil.SendSmsCallBack() {

            @Override
            public void sendSuccesfully() {
                if (orderid != null) {

                    Message message = new Message();
                    message.what = 5;
                    Bundle bundle = new Bundle();
                    bundle.putString("orderid", orderid);
                    bundle.putInt("pmode", pmode);
                    bundle.putInt("proom", proom);
                    // Fills a fixed number when no pPhone was stored, so the success bundle always
                    // carries a pPhone key.
                    if (pPhone == null)
                        pPhone = "400-000-0000";
                    bundle.putString("pPhone", pPhone);
                    message.setData(bundle);

                    mHandler.sendMessage(message);
                    orderid = null;

                }
            }

            @Override
            public void sendFailed() {
                Message message = new Message();
                message.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("orderid", orderid);
                bundle.putInt("pmode", pmode);
                bundle.putInt("proom", proom);
                bundle.putString("msg", "pay_fail");
                message.setData(bundle);
                mHandler.sendMessage(message);
                // Clearing orderid here makes a later success callback for the same order post
                // nothing.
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

        // Called here, not inside a callback, so it is not tied to which of the three outcomes the
        // second send reports.
        IapResponse.instance().onPayRequestSend();
    }

    public void startPay(String pay_infos) {
        try {
            JSONObject json = new JSONObject(pay_infos);
            // orderid, pmode and pPhone are stored before address is read, so a missing later key
            // leaves them set while the catch reports failure.
            orderid = json.getString("porder");
            pmode = json.getInt("pmode");
            String consumeCode = json.getString("consumeCode");
            pPhone = json.getString("pPhone");
            proom = json.getInt("proom");
            String address = json.getString("address");

            // An empty address, consumeCode or porder stops the payment before any SMS with a bare
            // what 2.
            if (address == null || address.equals("") || consumeCode == null
                    || consumeCode.equals("") || orderid == null || orderid.equals("")) {
                mHandler.sendEmptyMessage(2);
            } else {
                // consumeCode "C1" and porder "99" give "C1#99".
                String sms = consumeCode + "#" + orderid;
                
                sendSMS(sms, address);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any parse error also posts a bare what 2, so the receiver cannot tell it from the
            // empty-field case above.
            mHandler.sendEmptyMessage(2);
        }
    }

}
