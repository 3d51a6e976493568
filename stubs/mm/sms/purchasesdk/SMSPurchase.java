// Stand-in for the China Mobile MM SMS billing SDK: keeps the app's info; the MM billing service is not rebuilt, so every order ends unbilled (code -1, never 1001).
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class SMSPurchase {
	public static final int BILL_UNPAID = -1;
	private static SMSPurchase sInstance;

	public static synchronized SMSPurchase getInstance() {
		if (sInstance == null) {
			sInstance = new SMSPurchase();
		}
		return sInstance;
	}

	public void setAppInfo(String appId, String appKey, int type) {
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(0);
	}

	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener, String userData) {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("Paycode", payCode);
		info.put("OrderId", userData);
		listener.onBillingFinish(BILL_UNPAID, info);
	}
}
