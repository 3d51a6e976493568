/*
 * requestScreenStateUpdate stores the listener, registers the receiver on the activity and reports
 * the current power state. Each registration must be paired with stopScreenStateUpdate before the
 * activity goes away.
 */
package com.lanveria.lordland.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * Tells a listener when the screen goes on or off and when the user unlocks it. The current
 * state is reported at once when the listener is registered.
 */
public class ScreenObserver {
	public interface ScreenStateListener {
		void onUnLock();

		void onScreenOn();

		void onScreenOff();
	}

	private final Activity activity;
	private ScreenStateListener listener;
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				// The listener is set before registering, so it is never null here.
				listener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				listener.onScreenOff();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				listener.onUnLock();
			}
		}
	};

	public ScreenObserver(Activity activity) {
		this.activity = activity;
	}

	public void requestScreenStateUpdate(ScreenStateListener listener) {
		this.listener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		activity.registerReceiver(receiver, filter);
		PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		// If the power service is unavailable, the screen is reported as on.
		if (pm == null || pm.isInteractive()) {
			listener.onScreenOn();
		} else {
			listener.onScreenOff();
		}
	}

	public void stopScreenStateUpdate() {
		// This throws IllegalArgumentException if requestScreenStateUpdate was not called first,
		// or if the receiver was already unregistered.
		activity.unregisterReceiver(receiver);
	}
}
