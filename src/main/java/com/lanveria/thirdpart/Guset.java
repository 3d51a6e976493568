/*
 * Answers the guest-login event for Lua. init registers a GUESTZH_LOGIN listener that calls login.
 * login reports either a failure or a JSON object holding the device id and a name built from the
 * device model.
 */
package com.lanveria.thirdpart;

import android.os.Build;

import com.lanveria.lordland.sina.HandMachine;
import com.lanveria.util.JSONUtil;
import com.lanveria.util.SimUtil;

import java.util.TreeMap;

/** Guest login (event 160): Lua gets this device's id and a player name for it. */
public class Guset {
	private static Guset mInstance = null;

	public static Guset instance() {
		if (mInstance == null) {
			mInstance = new Guset();
		}
		return mInstance;
	}

	public void init() {
		HandMachine.getHandMachine().addEventListener(HandMachine.GUESTZH_LOGIN, new HandMachine.EventFunc() {
			@Override
			public void run(Object data) {
				login(HandMachine.kGuestZhLogin);
			}
		});
	}

	public void login(String key) {
		String deviceId = SimUtil.getDeviceId();
		// getDeviceId turns unavailable ids into an empty string, so emptiness is the only failure
		// case checked here.
		if (deviceId.isEmpty()) {
			HandMachine.getHandMachine().luaCallEventFail(key, "");
			return;
		}
		TreeMap<String, Object> map = new TreeMap<String, Object>();
		map.put("imei", deviceId);
		// For example, model "X1" gives "Guest_X1". The TreeMap orders the keys, so the JSON reads
		// imei, then name.
		map.put("name", "Guest_" + (Build.MODEL == null ? "Phone" : Build.MODEL));
		HandMachine.getHandMachine().luaCallEvent(key, new JSONUtil(map).toString());
	}
}
