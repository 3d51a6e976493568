package com.lanveria.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

/** Receives the UDP announcements of LAN games on a port, one at a time. */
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
				byte[] buf = new byte[2048];
				try {
					while (true) {
						DatagramPacket p = new DatagramPacket(buf, buf.length);
						socket.receive(p);
						listener.receive(new Packet(new String(p.getData(), 0, p.getLength(), "UTF-8")));
					}
				} catch (IOException e) {
					// stopped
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
