package com.lanveria.net;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanveria.engine.made.Dict;
import com.lanveria.engine.made.Sys;

import java.util.ArrayList;
import java.util.List;

/** The Lua side in tests: records each Lua function that Java calls, with what its Dict group holds then. */
public class LuaCalls implements Sys.LuaListener {
	private static final String[] KEYS = {"handle", "client", "error", "packet", "progress", "fileName", "errorCode"};
	private final List<String> calls = new ArrayList<>();

	public LuaCalls() {
		Sys.setLuaListener(this);
	}

	@Override
	public void onCallLua(String name) {
		String group = name.substring(name.indexOf('.') + 1);
		StringBuilder call = new StringBuilder(group);
		for (String key : KEYS) {
			if (!Dict.getString(group, key).isEmpty()) {
				call.append(' ').append(key).append('=').append(Dict.getString(group, key));
			}
		}
		calls.add(call.toString());
	}

	/** Runs the Lua thread until a call starting with prefix comes, and takes it. */
	public String await(String prefix) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String call : calls) {
				if (call.startsWith(prefix)) {
					calls.remove(call);
					return call;
				}
			}
			Thread.sleep(10);
		}
		fail("no " + prefix + " in " + calls);
		return null;
	}
}
