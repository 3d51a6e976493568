/*
 * Listens for UDP broadcasts on a fixed port on a background thread and hands each packet's buffer
 * to a Listener. The constructor takes a Wi-Fi multicast lock so broadcast packets reach the app.
 * stop releases the lock, clears the running flag and closes the socket, which ends the loop.
 */
package com.lanveria.lordland.battle.wifi.client;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.lanveria.lordland.common.LanveriaApp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public class Receiver {
	DatagramSocket socket;
	volatile boolean running = true;
	Listener listener;
	Thread thread;
	
	WifiManager wifimgr;
	WifiManager.MulticastLock lock;
	
	public Receiver(Listener listener){
		try {
			wifimgr = (WifiManager) LanveriaApp.getApplication().getSystemService(Context.WIFI_SERVICE);
			// Lock failures are only printed, and the receiver still opens its socket.
			lock = wifimgr.createMulticastLock("LanveriaLandLordWifiBattleMulticastLock");
			lock.acquire();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			this.listener = listener;
			//在22626端口监听服务器发出的广播
			socket = new DatagramSocket(22626);
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}
	
	public void start() {
		System.out.println("-----------------------------------------------------receiver.start");
		// If the socket failed to open, start does nothing.
		if(socket != null){
			thread = new Thread(){
				@Override
				public void run() {
					// The loop uses this local copy, so stop nulling the field does not affect it;
					// the loop ends through running.
					final DatagramSocket s = socket;
					while(running && s != null){
						try {
							// The listener gets the whole 1024-byte buffer from getData, not
							// trimmed to the packet length: bytes past the packet are zero, and
							// datagrams longer than 1024 bytes are cut off.
							DatagramPacket packet = new DatagramPacket(new byte[1024],1024);
							s.receive(packet);
							listener.receive(packet.getData());
						} catch (IOException e) {
							// Errors, including the one closing the socket causes, are printed,
							// and the loop then re-checks running.
							e.printStackTrace();
						}
					}
				}
			};
			thread.start();
		}
	}
	
	public void stop() {
		try {
			// Release errors, such as a lock that was never created, are swallowed.
			lock.release();
		} catch (Exception e) {
		}
		running = false;
		try {
			// Closing unblocks a pending receive with an exception, after which the loop sees
			// running is false and exits; if the socket is already null, the NullPointerException
			// is caught and printed.
			socket.close();
			socket = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public interface Listener {
		/**
		 * This is called on the receiver thread, not the UI thread.
		 */
		public void receive(byte[] bytes);
	}
	
}
