package com.lanveria.lordland.common;

/**
 * Work for ThreadTask: onThreadRun on a worker thread, then onAfterUIRun on the main thread.
 * onUIBackPressed runs when Back is pressed on the task's loading bar (if it may be cancelled).
 */
public abstract class OnThreadTask {
	public LoadingBar loadingBar;

	public abstract void onThreadRun();

	public abstract void onAfterUIRun();

	public void onUIBackPressed() {
	}
}
