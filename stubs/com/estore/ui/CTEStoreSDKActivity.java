// Stand-in for the China Telecom eStore SDK's pay screen: the billing service is not rebuilt, so it answers every charge unpaid (resultCode -1) with its requestId.
package com.estore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CTEStoreSDKActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent answer = new Intent();
		answer.putExtra("resultCode", -1);
		answer.putExtra("requestId", getIntent().getStringExtra("requestId"));
		setResult(RESULT_OK, answer);
		finish();
	}
}
