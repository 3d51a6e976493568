/*
 * Receives the payment callback as the data URL of its launch intent, pulls the embedded JSON out
 * of it and forwards the result code and message to the PhoneQQPay singleton, then closes itself.
 */
package com.lanveria.iap.phoneqqpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySuccessActivity extends Activity
{

	private static final String TAG = PaySuccessActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null)
		{
			String data = intent.getDataString();// 得到支付回调url
			try
			{
				handlePayResult(data);
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * URL-decodes the string, then parses everything from the first '{' as JSON. That object must
	 * hold a "data" string, which is itself JSON carrying "resultCode" and "retmsg". Example:
	 * "x?p={...}" gives index 3 and the substring "{...}".
	 */
	private void handlePayResult(String data) throws UnsupportedEncodingException
	{
		Log.d(TAG, "qqpay result = " + data);

		//在这里处理支付回调结果
		data = URLDecoder.decode(data, "utf-8");
		int index = data.indexOf("{");
		// Requires at least one character before the brace; if no brace is found, or the URL
		// starts with one, nothing is parsed or forwarded.
		if (index >= 1)
		{
			data = data.substring(index, data.length());
			Log.d(TAG, "qqpay result = " +  data);
			
			try
			{
				JSONObject jsonObject = new JSONObject(data);
				String base_resp_str = jsonObject.getString("data");
				
				JSONObject payObject = new JSONObject(base_resp_str);
				int resultcode = payObject.getInt("resultCode");
				String payChannel = payObject.getString("retmsg");
				
				Log.d(TAG, "qqpay result = " +  resultcode + " " + payChannel);
				
				PhoneQQPay.instance().prosPayResult(resultcode,payChannel);
				Log.d(TAG, "qqpay result = " + resultcode + " " + payChannel);
				
			} catch (JSONException e)
			{
				e.printStackTrace();
			}			
			// Runs even after a JSON error, in which case no result reaches PhoneQQPay.
			finish();
		}

	}
}
