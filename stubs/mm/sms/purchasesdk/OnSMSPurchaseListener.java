// Stand-in for the China Mobile MM SMS billing SDK's listener: init and billing outcomes.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap orderInfo);
}
