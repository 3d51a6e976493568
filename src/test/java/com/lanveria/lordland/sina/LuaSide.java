package com.lanveria.lordland.sina;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanveria.engine.made.Sys;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The Lua side in tests: records each Lua function Java calls. */
class LuaSide implements Sys.LuaListener {
	final List<String> calls = new CopyOnWriteArrayList<String>();

	LuaSide() {
		Sys.setLuaListener(this);
	}

	@Override
	public void onCallLua(String name) {
		calls.add(name);
	}

	/** Runs the main looper until Lua has been called with name, and takes that call off the list. */
	void await(String name) {
		long end = System.currentTimeMillis() + 10000;
		while (!calls.contains(name)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end) {
				fail("Lua was not called with " + name + "; calls: " + calls);
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		calls.remove(name);
	}
}
