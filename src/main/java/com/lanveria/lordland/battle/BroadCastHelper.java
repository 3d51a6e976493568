/*
 * Advertises this device as a LAN battle host: startBroadcast stores the local IP and the port,
 * then a Timer calls Broadcast.broadCast with them and the device model every second.
 * stopBroadcast cancels the timer and clears the guard flag, so broadcasting can be started again.
 */
package com.lanveria.lordland.battle;

import android.os.Build;

import com.lanveria.lordland.battle.wifi.server.Broadcast;
import com.lanveria.lordland.common.APNUtil;

import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 大厅搜索广播辅助类
 */
public class BroadCastHelper {

	/**
	 * Read by BattleRoomActivity as the address its ClientSocket connects to.
	 */
	public static String ip;
	public static int port = 12626;
	
	private static Timer timer;
	
	private static boolean broadCasting = false;
	
	/**
	 * 开始广播
	 */
	public static void startBroadcast(){
		// A second call while broadcasting is a no-op, so the IP is not re-read and no extra timer
		// is added.
		if(broadCasting){
			return;
		}
		broadCasting = true;
		//IP字符串
		ip = APNUtil.getLocalIpAddress();
		port = 12626;
		
		if (timer != null) {
			timer.cancel();
		}
		
		timer = new Timer();
		// The first broadcast goes out after 500 ms and then once every 1000 ms until
		// stopBroadcast cancels it.
		timer.schedule(new TimerTask(){

			@Override
			public void run() {
				try {
					Broadcast.broadCast(ip, port, Build.MODEL);
				} catch (SocketException e) {
					e.printStackTrace();
				}
			}
		}, 500, 1000);
	}
	
	/**
	 * 关闭广播
	 */
	public static void stopBroadcast(){
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
		Broadcast.broadcastEnd();
		
		// Reset last, so a later startBroadcast builds a fresh timer.
		broadCasting = false;
	}
}
