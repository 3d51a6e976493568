package com.lanveria.lordland.common;

/**
 * Counts the bytes the client sends and receives (socket commands and PHP calls) and logs each
 * transfer with the running totals. Used while LanveriaApp's PROFILING_NET bit is set.
 */
public class NetworkProfiling {
	private static long sent, received;

	public static synchronized void init() {
		sent = 0;
		received = 0;
	}

	public static synchronized void socketSend(String cmd, int length) {
		sent += length;
		Log.d("NetworkProfiling", "send", cmd, length, "total", sent);
	}

	public static synchronized void socketReceive(String cmd, int length) {
		received += length;
		Log.d("NetworkProfiling", "receive", cmd, length, "total", received);
	}

	public static synchronized void phpPost(String method, int sendLength, int receiveLength) {
		sent += sendLength;
		received += receiveLength;
		Log.d("NetworkProfiling", "php", method, sendLength, receiveLength, "total", sent, received);
	}
}
