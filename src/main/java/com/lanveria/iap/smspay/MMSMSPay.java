/*
 * Wraps an SMS purchase SDK. A singleton sets the app credentials and initializes the SDK once,
 * and pay then places an order for a pay code. The order id, pmode and proom from pay are kept in
 * fields that the SDK's billing callback reads, so a new pay call before that callback replaces
 * them. Billing status 1001 produces handler message 1 with those values, while any other status,
 * bad input or exception produces 2.
 */
package com.lanveria.iap.smspay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanveria.common.Log;
import com.lanveria.engine.made.AppActivity;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import org.json.JSONObject;

public class MMSMSPay {
	public static final String TAG = MMSMSPay.class.getSimpleName();
	private static final String APPID = "YOUR_MM_APPID";// 应用id
	private static final String APPKEY = "YOUR_MM_APPKEY";// 应用key
	private static MMSMSPay sInstance = null;
	private Handler mHandler = null;
	private SMSPurchase mSmsPurchase = null;
	private Activity mActivity = null;
	private String mOrderid;
	private int mPmode, mProom;

	private MMSMSPay(Handler handler) {
		mHandler = handler;
		mActivity = AppActivity.getInstance();
		initializePay();
	}

	/**
	 * The handler is only used on first creation; later calls with a different handler still
	 * return the instance bound to the first one.
	 */
	public static MMSMSPay getInstance(Handler handler) {
		if (sInstance == null) {
			sInstance = new MMSMSPay(handler);
		}
		return sInstance;
	}

	// 初始化入口
	private void initializePay() {
		// Prevents a second initialization; a failure in setAppInfo or smsInit is only logged, and
		// because mSmsPurchase is already set, it is not retried.
		if (mSmsPurchase == null) {
			mSmsPurchase = SMSPurchase.getInstance();
			try {
				mSmsPurchase.setAppInfo(APPID, APPKEY, 1);
				mSmsPurchase.smsInit(mActivity, mSmsPurchaseListener);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	private OnSMSPurchaseListener mSmsPurchaseListener = new OnSMSPurchaseListener() {
		@Override
		public void onInitFinish(int arg0) {
			Log.d(TAG, "Robin: sms purchase initialized!!");
		}

		@Override
		public void onBillingFinish(int statusCode, HashMap orderInfo) {
			Log.d(TAG, "Robin: in onBillingFinish. code = " + statusCode);
			// Only status 1001 is reported as success; the bundled order data comes from this
			// object's fields, not from orderInfo.
			if (statusCode == 1001) {
				Message msg = new Message();
				msg.what = 1;
				Bundle mbundle = new Bundle();
				mbundle.putString("orderid", mOrderid);
				mbundle.putInt("pmode", mPmode);
				mbundle.putInt("proom", mProom);
				msg.setData(mbundle);
				mHandler.sendMessage(msg);
				mOrderid = null;
			} else {
				mHandler.sendEmptyMessage(2);
			}
		}
	};

	public void pay(String data) {
		try {
			JSONObject jsonResult = new JSONObject(data);
			mPmode = jsonResult.getInt("pmode");
			// When proom is absent, mProom keeps the previous order's value, which is 0 before the
			// first order.
			if (jsonResult.has("proom")) { // proom 字段可选
				mProom = jsonResult.getInt("proom");
			}
			mOrderid = jsonResult.getString("porder");
			String mPaycode = jsonResult.getString("consumeCode");
			if (mOrderid != null && !mOrderid.equals("") && mPaycode != null
					&& !mPaycode.equals("")) {
				// The order id is passed to the SDK together with the pay code, and the outcome
				// returns through onBillingFinish.
				mSmsPurchase.smsOrder(mActivity, mPaycode,
						mSmsPurchaseListener, mOrderid);
			} else {
				mHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		}
	}

}
