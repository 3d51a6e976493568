package com.lanveria.wx;

/** WeChat payment settings: the app id that WeChat answers payments for. */
public class WXPay {
	private static WXPay sInstance;
	public String appid;

	public static synchronized WXPay instance() {
		if (sInstance == null) {
			sInstance = new WXPay();
		}
		return sInstance;
	}
}
