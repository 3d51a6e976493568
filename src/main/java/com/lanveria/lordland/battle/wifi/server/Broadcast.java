package com.lanveria.lordland.battle.wifi.server;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

/**
 * Announces the table this device hosts: a UTF-8 JSON datagram {"name","ip","port"} to UDP port
 * 22626 (where wifi.client.Receiver listens) of the broadcast address, the meta-data
 * lanveria_broadcast_address (255.255.255.255 without it). broadcastEnd sends
 * {"closing":true,"ip"} for the table this device announced last, and nothing if it announced none.
 */
public class Broadcast {
	public static final int PORT = 22626;
	private static String ownIp;

	public static void broadCast(String ip, int port, String name) throws SocketException {
		try {
			send(new JSONObject().put("name", name).put("ip", ip).put("port", port));
			ownIp = ip;
		} catch (JSONException e) {
			Log.e(Broadcast.class, e);
		}
	}

	public static void broadcastEnd() {
		final String ip = ownIp;
		if (ip == null) {
			return;
		}
		ownIp = null;
		// Called from the UI thread: the datagram goes out on a thread of its own.
		new Thread("broadcastEnd") {
			@Override
			public void run() {
				try {
					send(new JSONObject().put("closing", true).put("ip", ip));
				} catch (Exception e) {
					Log.e(Broadcast.class, e);
				}
			}
		}.start();
	}

	private static void send(JSONObject json) throws SocketException {
		DatagramSocket socket = new DatagramSocket();
		try {
			socket.setBroadcast(true);
			byte[] data = json.toString().getBytes(StandardCharsets.UTF_8);
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(address()), PORT));
		} catch (SocketException e) {
			throw e;
		} catch (IOException e) {
			Log.e(Broadcast.class, e);
		} finally {
			socket.close();
		}
	}

	public static String address() {
		Context app = LanveriaApp.getApplication();
		try {
			Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return meta == null ? "255.255.255.255" : meta.getString("lanveria_broadcast_address", "255.255.255.255");
		} catch (PackageManager.NameNotFoundException e) {
			return "255.255.255.255";
		}
	}
}
