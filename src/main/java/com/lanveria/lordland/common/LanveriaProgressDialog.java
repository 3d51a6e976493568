package com.lanveria.lordland.common;

import android.app.ProgressDialog;
import android.content.Context;

/** A spinner with a message that cannot be cancelled by the user. */
public class LanveriaProgressDialog extends ProgressDialog {
	public LanveriaProgressDialog(Context context) {
		super(context);
	}

	public static LanveriaProgressDialog show(Context context, String message) {
		LanveriaProgressDialog dialog = new LanveriaProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
}
