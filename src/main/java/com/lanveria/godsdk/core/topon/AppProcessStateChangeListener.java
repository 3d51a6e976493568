/*
 * Callbacks for the app process moving between foreground and background.
 */
package com.lanveria.godsdk.core.topon;

public interface AppProcessStateChangeListener {
	void onAppProcessInForeground();
	void onAppProcessInBackground();
}
