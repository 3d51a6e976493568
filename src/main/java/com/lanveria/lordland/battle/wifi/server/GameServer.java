/*
 * Adds nothing to HandlerThread; it only hands the given handler to the superclass.
 */
package com.lanveria.lordland.battle.wifi.server;

import com.lanveria.lordland.battle.HandlerThread;

/**
 * 服务器中的游戏线程 
 *
 */
public class GameServer extends HandlerThread{

	public GameServer(HandlerThread.Handler gameService) {
		super(gameService);
	}
}
