package com.lanveria.lordland.common;

import android.app.Activity;

/**
 * Runs an OnThreadTask: shows a LoadingBar while it works (none when text is null), runs
 * onThreadRun on a new thread, then posts MSG_LOOP_THREAD so LanveriaApp dismisses the bar and
 * calls onAfterUIRun on the main thread.
 */
public class ThreadTask {
	public static void start(Activity activity, String text, boolean cancelable, final OnThreadTask task) {
		if (text != null && activity != null && !activity.isFinishing()) {
			LoadingBar bar = text.length() > 0 ? new LoadingBar(activity, text) : new LoadingBar(activity);
			if (cancelable) {
				bar.setOnCancelListener(new LoadingBar.onCancelListener() {
					@Override
					public void onCancel() {
						task.onUIBackPressed();
					}
				});
			}
			bar.show();
			task.loadingBar = bar;
		}
		new Thread("ThreadTask") {
			@Override
			public void run() {
				task.onThreadRun();
				LanveriaApp.getApplication().sendMessage(LanveriaApp.MSG_LOOP_THREAD, task);
			}
		}.start();
	}
}
