package com.lanveria.common;

import android.widget.Toast;

import com.lanveria.lordland.sina.AppGame;

/** Short notices over the game, shown from any thread. */
public class HotPotManager {
	public static void showMessageOnUi(final String message) {
		final AppGame game = AppGame.getInstance();
		if (game == null) {
			return;
		}
		game.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(game, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
