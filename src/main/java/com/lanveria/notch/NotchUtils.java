/*
 * Window helpers for full-screen play. setNotchEnable chooses whether content may extend into the
 * display cutout on API 28 and later. hideSystemUi hides the status and navigation bars in sticky
 * immersive mode.
 */
package com.lanveria.notch;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Lets the game draw into a display cutout (notch) and keeps the system bars hidden. */
public class NotchUtils {
	private static NotchUtils sInstance;

	public static synchronized NotchUtils getInstance() {
		if (sInstance == null) {
			sInstance = new NotchUtils();
		}
		return sInstance;
	}

	public void setNotchEnable(Window window, boolean enable) {
		// layoutInDisplayCutoutMode exists only from API 28, so below that the call does nothing.
		if (Build.VERSION.SDK_INT >= 28) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.layoutInDisplayCutoutMode = enable
					? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
					: WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
			window.setAttributes(lp);
		}
	}

	public void hideSystemUi(Window window) {
		// IMMERSIVE_STICKY lets a swipe show the bars briefly, after which they hide again without
		// these flags being cleared.
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}
