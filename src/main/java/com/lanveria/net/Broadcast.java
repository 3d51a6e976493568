package com.lanveria.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Listens on a UDP port for the announcements of LAN games (see BroadCastHelper); each
 * datagram's text goes to the listener as a Packet, on the receiving thread. One port at a time.
 */
public class Broadcast {
	public interface BroadcastListener {
		void receive(Packet packet);
	}

	private static DatagramSocket sSocket;

	public static synchronized void startRecv(int port, final BroadcastListener listener) {
		stopRecv();
		final DatagramSocket socket;
		try {
			socket = new DatagramSocket(null);
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(port));
		} catch (IOException e) {
			return;
		}
		sSocket = socket;
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[1024];
				try {
					while (true) {
						DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
						socket.receive(datagram);
						listener.receive(new Packet(new String(buffer, 0, datagram.getLength(), StandardCharsets.UTF_8)));
					}
				} catch (IOException e) {
					// stopRecv()
				}
			}
		}).start();
	}

	public static synchronized void stopRecv() {
		if (sSocket != null) {
			sSocket.close();
			sSocket = null;
		}
	}
}
