/*
 * Shows a plain Android toast with the given text and duration in one call.
 */
package com.lanveria.customer.service.main;

import android.content.Context;
import android.widget.Toast;

public class KefuToast {

	public static void show(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
