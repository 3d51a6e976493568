package com.lanveria.lordland.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanveria.lordland.battle.wifi.server.Broadcast;

import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * The access point the device is on: its type (wap access points go through a proxy), the proxy
 * host and port, and the local address.
 */
public class APNUtil {
	public static final int APN_NONE = 0;
	public static final int APN_WIFI = 1;
	public static final int APN_CMWAP = 2;
	public static final int APN_CMNET = 3;
	public static final int APN_UNINET = 4;
	public static final int APN_UNIWAP = 5;
	public static final int APN_3GNET = 6;
	public static final int APN_3GWAP = 7;
	public static final int APN_CTNET = 8;
	public static final int APN_CTWAP = 9;
	public static final int APN_OTHER = 10;

	private static NetworkInfo active(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static int getApnType(Context ctx) {
		NetworkInfo info = active(ctx);
		if (info == null || !info.isConnected()) return APN_NONE;
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) return APN_WIFI;
		String apn = info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
		String[] names = { "cmwap", "cmnet", "uninet", "uniwap", "3gnet", "3gwap", "ctnet", "ctwap" };
		for (int i = 0; i < names.length; i++) {
			if (apn.startsWith(names[i])) return APN_CMWAP + i;
		}
		return APN_OTHER;
	}

	/** Wi-Fi or wired: a fast link. */
	public static boolean IsBroadband(Context ctx) {
		return getApnType(ctx) == APN_WIFI;
	}

	public static boolean hasProxy(Context ctx) {
		String host = getApnProxy(ctx);
		return getApnType(ctx) != APN_WIFI && host != null && host.length() > 0;
	}

	public static String getApnProxy(Context ctx) {
		return System.getProperty("http.proxyHost");
	}

	public static int getApnPortInt(Context ctx) {
		return Integer.getInteger("http.proxyPort", 80);
	}

	/**
	 * This device's address on the way to the network that LAN tables are announced on (the
	 * broadcast address setting, see battle.wifi.server.Broadcast), or null without one.
	 */
	public static String getLocalIpAddress() {
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setBroadcast(true);
			socket.connect(InetAddress.getByName(Broadcast.address()), Broadcast.PORT);
			return socket.getLocalAddress().getHostAddress();
		} catch (Exception e) {
			Log.e(APNUtil.class, e);
		}
		return null;
	}
}
