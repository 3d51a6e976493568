/*
 * Sends a single SMS whose text is the JSON fid value to a fixed recipient, and reports the result
 * to the Handler given at creation. startPay stores porder, proom and pmode in fields that the
 * SmsUtil callback reads later; success posts what 5 with those fields and pPhone, failure 2 and
 * cancel 3, and each clears orderid. After handing off the SMS, sendSMS notifies IapResponse that
 * a pay request went out.
 */
package com.lanveria.iap.smspay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanveria.engine.made.AppActivity;
import com.lanveria.iap.IapResponse;
import com.lanveria.util.SmsUtil;

import org.json.JSONObject;

public class MobilePay
{
	private Handler		mHandler;
	private String		orderid;

	private int			proom;
	private int			pmode;
	private String		pPhone;

	private String		smsTx;
	
	private static MobilePay sInstance;

	public MobilePay(Handler handler)
	{
		mHandler = handler;

	}
	
	/**
	 * The first handler passed in is the only one used; later calls return the existing instance
	 * unchanged.
	 */
	public static MobilePay getInstance(Handler handler){
		if(sInstance==null){
			sInstance=new MobilePay(handler);
		}
		return sInstance;
	}

	public void sendSMS(final String sendText, final String rawCode)
	{
		// The activity is looked up on each send instead of being kept from construction as the
		// other pay classes do.
		SmsUtil.sendSms(AppActivity.getInstance(), rawCode, sendText, new SmsUtil.SendSmsCallBack()
		{

			@Override
			public void sendSuccesfully()
			{
				if (orderid != null)
				{

					Message message = new Message();
					message.what = 5;
					Bundle bundle = new Bundle();
					bundle.putString("orderid", orderid);
					bundle.putInt("pmode", pmode);
					bundle.putInt("proom", proom);
					// pPhone is never assigned in this class, so the fixed number is what every
					// success bundle carries.
					if (pPhone == null)
						pPhone = "400-000-0000";
					bundle.putString("pPhone", pPhone);
					message.setData(bundle);

					mHandler.sendMessage(message);
					orderid = null;

				}
			}

			@Override
			public void sendFailed()
			{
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
			public void sendCancel()
			{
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

		// Runs right after the hand-off rather than in a callback, so it does not depend on the
		// send's outcome.
		IapResponse.instance().onPayRequestSend();
	}

	public void startPay(String pay_info)
	{
		try
		{
			JSONObject json = new JSONObject(pay_info);
			orderid = json.getString("porder");
			proom = json.getInt("proom");
			pmode = json.getInt("pmode");
			String fid = json.getString("fid");
			// The recipient is fixed here rather than read from the JSON, and fid is sent as the
			// whole message text.
			sendSMS(fid, "1065889920");
 
		} catch (Exception e)
		{
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		}
	}

}
