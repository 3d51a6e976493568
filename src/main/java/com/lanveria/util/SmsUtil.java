/*
 * Sends an SMS and turns the radio's sent broadcast into one callback. Each call registers its own
 * receiver on a unique action and passes a one-shot PendingIntent for that action to SmsManager.
 * The receiver unregisters itself on its first delivery. A send that throws unregisters the
 * receiver at once and reports failure.
 */
package com.lanveria.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

/** Sends one text message and reports the radio's answer once. */
public class SmsUtil {
	public interface SendSmsCallBack {
		void sendSuccesfully();

		void sendFailed();

		void sendCancel();
	}

	private static final String ACTION_SENT = "com.lanveria.util.SmsUtil.SENT";
	private static int sRequest = 0;

	public static void sendSms(Context context, String address, String text, final SendSmsCallBack callBack) {
		final Context app = context.getApplicationContext();
		// The counter suffix gives each send its own action, for example ACTION_SENT + "3" for the
		// third call, so separate sends don't receive each other's results.
		String action = ACTION_SENT + (++sRequest);
		final BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// Unregistering first makes the receiver act at most once.
				app.unregisterReceiver(this);
				int code = getResultCode();
				if (code == Activity.RESULT_OK) {
					callBack.sendSuccesfully();
				} else if (code == Activity.RESULT_CANCELED) {
					callBack.sendCancel();
				} else {
					callBack.sendFailed();
				}
			}
		};
		app.registerReceiver(receiver, new IntentFilter(action));
		PendingIntent sent = PendingIntent.getBroadcast(app, 0, new Intent(action).setPackage(app.getPackageName()),
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		try {
			SmsManager.getDefault().sendTextMessage(address, null, text, sent, null);
		} catch (RuntimeException e) {
			app.unregisterReceiver(receiver);
			callBack.sendFailed();
		}
	}
}
