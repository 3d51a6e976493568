/*
 * Scans incoming SMS broadcasts for a four-digit code while armed, stores the first code found and
 * notifies Utility.instance. setIsReceive(true) must be called before the message arrives.
 * onReceive clears the flag after each broadcast it handles, so one arming covers one broadcast.
 * getSmsCode returns the stored code, or an empty string if none was found yet.
 */
package com.lanveria.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import com.lanveria.lordland.sina.Utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class SmsCodeReceiver extends BroadcastReceiver {

	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	
	/**
	 * Digits must stand alone: "code 12345" has no match, while "code 1234." matches 1234.
	 */
	private String mPatternRegex = "(?<!\\d)\\d{4}(?!\\d)";
	
	private String mSmsCode = "";
	
	private boolean mIsReceive = false;
	
	/**
	 * Turns the pdus extra, an array of byte arrays, into one SmsMessage per PDU in the same
	 * order.
	 */
	public final SmsMessage[] getMessagesFromIntent(Intent intent) {

		byte[][] pduObjs = null;
		Object[] objs = (Object[]) intent.getSerializableExtra("pdus");

		pduObjs = new byte[objs.length][];
		for (int i = 0; i < objs.length; i++) {
			pduObjs[i] = (byte[]) objs[i];
		}

		byte[][] pdus = new byte[pduObjs.length][];
		int pduCount = pdus.length;
		SmsMessage[] msgs = new SmsMessage[pduCount];
		for (int i = 0; i < pduCount; i++) {
			pdus[i] = pduObjs[i];
			msgs[i] = SmsMessage.createFromPdu(pdus[i]);
		}
		return msgs;
	}

	private String patternCode(String msg) {
		if (TextUtils.isEmpty(msg)) {
			return null;
		}
		Pattern p = Pattern.compile(mPatternRegex);
		Matcher m = p.matcher(msg);
		if (m.find()) {
			return m.group();
		}
		return null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!mIsReceive) {
			return;
		}
		String action = intent.getAction();
		if (action.equals(SMS_RECEIVED_ACTION)) {

			SmsMessage[] messages = getMessagesFromIntent(intent);
			// Stops at the first message with a match, so later parts of a multi-part SMS are not
			// scanned.
			for (SmsMessage sms : messages) {
				Log.i("phone message",
						sms.getOriginatingAddress() + " : "
								+ sms.getDisplayOriginatingAddress() + " : "
								+ sms.getTimestampMillis());
				
					String code = patternCode(sms.getDisplayMessageBody());
					if (code != null && !code.isEmpty()) {
						mSmsCode = code;
						Utility.instance.smsCodeReceiveCallBack();
						break;
					}
				
				
			}

		}
		mIsReceive = false;
	}

	public String getSmsCode() {
		return mSmsCode;
	}

	public void setIsReceive(boolean isReceive) {
		mIsReceive = isReceive;
	}

}
