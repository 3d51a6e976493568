package com.lanveria.lordland.battle.wifi.server;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The one turn timer of the LAN server: start runs its task after the given seconds unless stop
 * (the seat acted) or a later start comes first.
 */
public class TimerUtil {
	private static Timer timer;

	public static synchronized void start(int seconds, final Runnable onTimeout) {
		stop();
		timer = new Timer("TimerUtil");
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				onTimeout.run();
			}
		}, seconds * 1000L);
	}

	/** The landlord's lead: on timeout the suggested cards are played for the seat (a lead has nothing to beat). */
	public static void start(final Client client, int seconds) {
		start(seconds, new Runnable() {
			@Override
			public void run() {
				CardUtil.tipOutCard(client, null);
			}
		});
	}

	public static synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
