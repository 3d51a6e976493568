package com.lanveria.customer.service.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Random;
import java.util.UUID;

/**
 * Device facts sent with customer-service requests and used in file names.
 */
public class DeviceUtils {

	private static final Random RANDOM = new Random();

	/** An id for this install's station, new for each start of the program. */
	public static String getStationId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** The first IPv4 address of an interface that is up and not loopback, "" without one. */
	public static String getDeviceIp() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			if (interfaces == null) {
				return "";
			}
			for (NetworkInterface ni : Collections.list(interfaces)) {
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			// no interfaces to read
		}
		return "";
	}

	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}

	/** A timestamp with a random tail, so that two names made in one millisecond differ. */
	public static String getUniqueSuffix() {
		return getTimestamp() + "_" + RANDOM.nextInt(10000);
	}
}
