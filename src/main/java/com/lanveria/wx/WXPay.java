package com.lanveria.wx;

import com.lanveria.iap.IapResponse;
import com.lanveria.lordland.sina.HandMachine;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONException;
import org.json.JSONObject;

/** WeChat payment: the app id that WeChat answers payments for, and the pay request (message 145). */
public class WXPay {
	private static WXPay sInstance;
	public String appid;

	public static synchronized WXPay instance() {
		if (sInstance == null) {
			sInstance = new WXPay();
		}
		return sInstance;
	}

	public void init() {
		HandMachine.getHandMachine().addEventListener(HandMachine.HANDLER_WX_PAY, new HandMachine.EventFunc() {
			@Override
			public void run(Object data) {
				pay(String.valueOf(data));
			}
		});
	}

	/**
	 * Sends the prepaid order to WeChat, which answers WXPayEntryActivity with the order id
	 * (porder) as extData. An order WeChat can't be asked with fails at once.
	 */
	void pay(String order) {
		try {
			JSONObject json = new JSONObject(order);
			PayReq req = new PayReq();
			req.appId = json.getString("appid");
			req.partnerId = json.getString("partnerid");
			req.prepayId = json.getString("prepayid");
			req.nonceStr = json.getString("noncestr");
			req.timeStamp = json.getString("timestamp");
			req.packageValue = json.getString("package");
			req.sign = json.getString("sign");
			req.extData = json.getString("porder");
			appid = req.appId;
			WXShare.instance().register(appid);
			IWXAPI api = WXShare.instance().getWxapi();
			if (api != null && api.sendReq(req)) {
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		IapResponse.instance().onPayResponseFail();
	}
}
