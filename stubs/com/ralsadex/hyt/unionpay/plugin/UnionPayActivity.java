// Stand-in for the pay screen of the UnionPay plugin whose R this package holds: the bank service is not rebuilt. An order that is no JSON fails at once; otherwise the screen waits, unpaid, until the player leaves it (cancel). Only a test sets paid.
package com.ralsadex.hyt.unionpay.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/** Answers as UnionPay does: extra "pay_result" success / fail / cancel, and on success "result_data" {"sign","data"}. */
public class UnionPayActivity extends Activity {
	public static boolean paid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String order = getIntent().getStringExtra("order");
		try {
			new JSONObject(order == null ? "" : order);
		} catch (JSONException e) {
			answer("fail", null);
			return;
		}
		if (paid) {
			answer("success", "{\"sign\":\"" + Integer.toHexString(order.hashCode()) + "\",\"data\":" + JSONObject.quote(order) + "}");
			return;
		}
		TextView text = new TextView(this);
		text.setText("UnionPay: no bank service here, order unpaid\n" + order);
		setContentView(text);
	}

	@Override
	public void onBackPressed() {
		answer("cancel", null);
	}

	private void answer(String payResult, String resultData) {
		Intent data = new Intent().putExtra("pay_result", payResult);
		if (resultData != null) {
			data.putExtra("result_data", resultData);
		}
		setResult(RESULT_OK, data);
		finish();
	}
}
