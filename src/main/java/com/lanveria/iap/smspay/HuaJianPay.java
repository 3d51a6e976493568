/*
 * Asks the player to confirm an SMS purchase and, on OK, texts a command built from the order to
 * the number given in the order JSON. smsPay stores order fields that the SMS callbacks read later
 * and builds the message text. The dialog's buttons lead either to sendSMS or to a cancel message.
 * Results go to the constructor's handler: 5 with order data on success, 3 on cancel and 2 on
 * failure.
 */
package com.lanveria.iap.smspay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanveria.util.UtilTool;
import com.lanveria.iap.IapResponse;
import com.lanveria.engine.made.AppActivity;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.util.SmsUtil;

import org.json.JSONObject;

public class HuaJianPay {
	private Handler mHandler = null;
	private String orderid;
	private int pmode, proom;
	private String smsTx;
	private String pPhone;

	public HuaJianPay(Handler handler) {
		mHandler = handler;
	}

	public void smsPay(String data) {
		try {
			JSONObject jsonResult = new JSONObject(data);
			orderid = jsonResult.getString("porder");
			pmode = jsonResult.getInt("pmode");
			proom = jsonResult.getInt("proom");
			String order = orderid;
			// Only the last 10 characters of the order id go into the SMS; for example,
			// ABCD1234567890, with length 14, becomes substring(4, 14), which is 1234567890.
			int len = orderid.length();
			if (len > 10) {
				order = orderid.substring(len - 10, len);
			}
			String code = jsonResult.getString("code");
			final String phone = jsonResult.getString("phone");
			String pamount = jsonResult.getString("pamount");
			String pname = jsonResult.getString("pname");
			pPhone = jsonResult.getString("pPhone");
			StringBuffer buffer = new StringBuffer();
			buffer.append(code);
			buffer.append(order);
			// smsTx is kept in a field so the OK runnable sends the text built here.
			smsTx = buffer.toString();
			// 取得文字提示信息
			String okText = UtilTool.getMsg(AppGame.GetString("okBut"));
			String cancelText = UtilTool.getMsg(AppGame.GetString("cancelBut"));
			// The tip format takes the amount and then the product name as its two arguments.
			String message = String.format(
					UtilTool.getMsg(AppGame.GetString("cmccsms_tips")),
					pamount, pname);
			AppGame.getInstance().showDialog("", message, okText,
					new Runnable() {
						@Override
						public void run() {
							sendSMS(smsTx, phone);
						}
					}, null, cancelText, new Runnable() {
						@Override
						public void run() {
							mHandler.sendEmptyMessage(3);
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
			IapResponse.instance().onPayResponseFail();
		}

	}

	public void sendSMS(String msg, String address) {
		SmsUtil.sendSms(AppGame.getInstance(), address, msg, new SmsUtil.SendSmsCallBack() {

			@Override
			public void sendSuccesfully() {
				// orderid is cleared after the success message, so only the first success callback
				// for each order is reported.
				if (orderid != null) {
					Message message = new Message();
					message.what = 5;
					Bundle mbundle = new Bundle();
					mbundle.putString("orderid", orderid);
					mbundle.putInt("pmode", pmode);
					if (pPhone == null) {
						pPhone = "400-000-0000";
					}
					mbundle.putString("pPhone", pPhone);
					mbundle.putInt("proom", proom);
					message.setData(mbundle);
					mHandler.sendMessage(message);
					orderid = null;
				}
			}

			@Override
			public void sendCancel() {
				mHandler.sendEmptyMessage(3);
			}

			@Override
			public void sendFailed() {
				mHandler.sendEmptyMessage(2);
			}

		});
		IapResponse.instance().onPayRequestSend();
	}

}
