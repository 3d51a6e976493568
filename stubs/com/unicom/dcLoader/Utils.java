// Stand-in for the Unicom Wo billing SDK: keeps the app's info; the Wo billing service is not rebuilt, so every pay ends failed (flag 2) with the reason.
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;

public class Utils {
	public enum VacMode {
		single
	}

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int flag, int flag2, String error);
	}

	private static Utils sInstance;
	private String mAppId;

	public static synchronized Utils getInstances() {
		if (sInstance == null) {
			sInstance = new Utils();
		}
		return sInstance;
	}

	public void init(Activity activity, String appId, String cpCode, String cpId, String company, String phone,
			String game, UnipayPayResultListener listener) {
		mAppId = appId;
	}

	public void setBaseInfo(Context context, boolean otherPays, boolean online, String resultUrl) {
	}

	public void pay(Context context, String vacCode, String customCode, String name, String amount, String orderId,
			String uid, VacMode mode, UnipayPayResultListener listener) {
		listener.PayResult(vacCode, 2, 0, "no Wo billing service for " + mAppId + ", order " + orderId + " unpaid");
	}
}
