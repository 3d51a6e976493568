package com.lanveria.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.lanveria.lordland.sina.AppGame;

/** Message dialogs with one OK button, shown on the UI thread of the given or the game Activity. */
public class BaseDialog {
	public static void showDialog(final Activity activity, final String title, final String message, final int icon) {
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
						.setPositiveButton(android.R.string.ok, null);
				if (icon != 0) {
					b.setIcon(icon);
				}
				b.show();
			}
		});
	}

	public static void showDialog(Activity activity, String title, String message) {
		showDialog(activity, title, message, 0);
	}

	public static void showMessage(String message) {
		showDialog(AppGame.getInstance(), null, message, 0);
	}

	/** A message the player reports on, such as an SMS sent to a service number. */
	public static void showReportMessage(String message) {
		showDialog(AppGame.getInstance(), null, message, android.R.drawable.ic_dialog_info);
	}
}
