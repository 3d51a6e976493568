package com.lanveria.lordland.battle.wifi.server;

import android.os.Handler;
import android.os.HandlerThread;

import com.lanveria.lordland.battle.wifi.JsonUtil;

/**
 * The one turn timer of the LAN server: start runs its task on the timer's own thread after the
 * given seconds unless stop (the seat acted) or a later start comes first.
 */
public class TimerUtil {
	private static Handler handler;

	public static synchronized void start(int seconds, Runnable onTimeout) {
		stop();
		if (handler == null || !handler.getLooper().getThread().isAlive()) {
			HandlerThread thread = new HandlerThread("TimerUtil");
			thread.start();
			handler = new Handler(thread.getLooper());
		}
		handler.postDelayed(onTimeout, seconds * 1000L);
	}

	/**
	 * A human landlord's lead while fewer than two seats are hosted (Server.play): on timeout the
	 * seat asks for hosting as the toolbar's AI button does, so Server.ai passes this turn and the
	 * AI plays the seat's later ones.
	 */
	public static void start(final Client client, int seconds) {
		start(seconds, new Runnable() {
			@Override
			public void run() {
				client.processAI(JsonUtil.getAI());
			}
		});
	}

	public static synchronized void stop() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
}
