package com.lanveria.customer.service.record;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lanveria.customer.service.R;

/**
 * The service that keeps a voice recording going while the chat is in the background: told by
 * the chat screen's "action_type" that it was paused (3) or resumed (4), it shows or takes away
 * the "recording" notification (id 62343234, which the screen also cancels).
 */
public class LanveriaKefuIMRecorderService extends Service {

	public static final int ACTION_PAUSED = 3;
	public static final int ACTION_RESUMED = 4;
	private static final int NOTIFICATION_ID = 62343234;
	private static boolean running;

	public static boolean isRunning() {
		return running;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		int action = intent == null ? 0 : intent.getIntExtra("action_type", 0);
		if (action == ACTION_PAUSED) {
			manager.notify(NOTIFICATION_ID, new Notification.Builder(this).setSmallIcon(getApplicationInfo().icon)
					.setContentTitle(getString(R.string.lanveria_kefu_chat_recording)).build());
		} else if (action == ACTION_RESUMED) {
			manager.cancel(NOTIFICATION_ID);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
