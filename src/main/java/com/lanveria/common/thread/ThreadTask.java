package com.lanveria.common.thread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Runs a task's onThreadRun on a worker thread and then its onAfterUIRun on the Activity's UI
 * thread. With a message, a progress dialog shows meanwhile; when it may be cancelled, Back
 * closes it and calls onUIBackPressed instead of onAfterUIRun.
 */
public class ThreadTask {
	public static void start(final Activity activity, String message, boolean cancelable, final OnThreadTask task) {
		final ProgressDialog dialog = message == null ? null : new ProgressDialog(activity);
		final boolean[] cancelled = {false};
		if (dialog != null) {
			dialog.setMessage(message);
			dialog.setCancelable(cancelable);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					cancelled[0] = true;
					task.onUIBackPressed();
				}
			});
			dialog.show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				task.onThreadRun();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (dialog != null) {
							dialog.dismiss();
						}
						if (!cancelled[0]) {
							task.onAfterUIRun();
						}
					}
				});
			}
		}).start();
	}
}
