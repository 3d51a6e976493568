package com.lanveria.common;

import com.lanveria.lordland.sina.AppGame;
import com.lanveria.lordland.sina.LuaCallManager;

/**
 * Hands the back, home and exit keys to Lua (NativeEvent.onKeyDown with Dict KeyDown/key and
 * KeyDown/result); Lua decides what each does.
 */
public class KeyDispose {
	private void toLua(final String key, final String result) {
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				LuaCallManager.onKeyDown(key, result);
			}
		});
	}

	public void back(String key, String result) {
		toLua(key, result);
	}

	public void home(String key, String result) {
		toLua(key, result);
	}

	public void exit(String key, String result) {
		toLua(key, result);
	}
}
