// Stand-in for the mo9 pay SDK's MktPayment screen: the mo9 service is not rebuilt, so it answers unpaid (RESULT_CANCELED) at once.
package com.mokredit.payment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class MktPayment extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MktPluginSetting setting = (MktPluginSetting) getIntent().getSerializableExtra("mokredit_android");
		Log.i("MktPayment", "no mo9 service for " + (setting == null ? null : setting.getUrl()) + ": unpaid");
		setResult(RESULT_CANCELED);
		finish();
	}
}
