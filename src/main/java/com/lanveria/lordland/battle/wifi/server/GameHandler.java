/*
 * A WHAT_BROADCAST message carrying a Packet is sent to every occupied seat; any other message is
 * ignored.
 */
package com.lanveria.lordland.battle.wifi.server;

import com.lanveria.lordland.battle.HandlerThread;
import com.lanveria.lordland.battle.wifi.Packet;

/**
 * 向所有客户端广播数据包的handler
 */
public class GameHandler implements HandlerThread.Handler{
	
	private final Server server;

	public static final int WHAT_BROADCAST = 1;

	public GameHandler(Server server){
		this.server = server;
	}

	@Override
	public void handleMessage(HandlerThread.Message msg) {
		switch(msg.what){
		case WHAT_BROADCAST:
			Packet packet = (Packet)msg.obj;
			if(server==null || server.clients==null){
				return;
			}
			// Empty seats are skipped; Client.send itself drops computer and offline seats.
			for(Client client : server.clients){
				if(client != null){
					client.send(packet);
				}
			}
			break;
		default:
			break;
		}
	}
}
