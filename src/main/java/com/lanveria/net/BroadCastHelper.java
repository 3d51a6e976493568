package com.lanveria.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.lanveria.engine.made.AppActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Announces a LAN game once a second: a UDP datagram {"name":device,"ip":ip,"port":port} to
 * cast_port of the broadcast address, which is the meta-data lanveria_broadcast_address
 * (255.255.255.255 without it). ip is this device's address on the way to that network.
 */
public class BroadCastHelper {
	private static Timer sTimer;

	public static synchronized void startBroadcast(final int port, final int cast_port) {
		stopBroadcast();
		final String address = castAddress();
		sTimer = new Timer();
		sTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				announce(address, port, cast_port);
			}
		}, 0, 1000);
	}

	public static synchronized void stopBroadcast() {
		if (sTimer != null) {
			sTimer.cancel();
			sTimer = null;
		}
	}

	private static void announce(String address, int port, int castPort) {
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setBroadcast(true);
			socket.connect(InetAddress.getByName(address), castPort);
			JSONObject json = new JSONObject().put("name", Build.MODEL)
					.put("ip", socket.getLocalAddress().getHostAddress()).put("port", port);
			byte[] data = json.toString().getBytes(StandardCharsets.UTF_8);
			socket.send(new DatagramPacket(data, data.length));
		} catch (IOException | JSONException e) {
			// no network now; the next announcement tries again
		}
	}

	private static String castAddress() {
		Context host = AppActivity.getInstance();
		try {
			Bundle meta = host.getPackageManager().getApplicationInfo(host.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return meta == null ? "255.255.255.255" : meta.getString("lanveria_broadcast_address", "255.255.255.255");
		} catch (PackageManager.NameNotFoundException e) {
			return "255.255.255.255"; // our own package: always found
		}
	}
}
