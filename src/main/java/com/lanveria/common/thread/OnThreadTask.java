package com.lanveria.common.thread;

/** The parts of a ThreadTask: work off the UI thread, then its result on the UI thread. */
public interface OnThreadTask {
	void onThreadRun();

	void onUIBackPressed();

	void onAfterUIRun();
}
