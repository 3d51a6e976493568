package com.lanveria.lordland.common;

import android.os.StrictMode;

/** In a debug build (LanveriaApp.isDebug) the main thread logs disk and network use. */
public class Debug {
	public static void threadInit() {
		if (LanveriaApp.getApplication().isDebug()) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
		}
	}
}
