package com.lanveria.net;

import com.lanveria.lordland.sina.Utility;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/** Announces a LAN game once a second: "<this device's IP>:<game port>" to UDP castPort of the local network. */
public class BroadCastHelper {
	private static Thread sThread;

	public static synchronized void startBroadcast(final int port, final int castPort) {
		stopBroadcast();
		sThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					DatagramSocket socket = new DatagramSocket();
					socket.setBroadcast(true);
					try {
						byte[] data = (Utility.GetIPAddress() + ":" + port).getBytes("UTF-8");
						InetAddress all = InetAddress.getByName("255.255.255.255");
						while (!Thread.currentThread().isInterrupted()) {
							socket.send(new DatagramPacket(data, data.length, all, castPort));
							Thread.sleep(1000);
						}
					} finally {
						socket.close();
					}
				} catch (Exception e) {
					// stopped, or no network
				}
			}
		});
		sThread.start();
	}

	public static synchronized void stopBroadcast() {
		if (sThread != null) {
			sThread.interrupt();
			sThread = null;
		}
	}
}
