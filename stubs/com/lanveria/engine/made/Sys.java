// Stand-in for the Lua engine's Sys: callLua(name) calls the named Lua function; here it goes to the listener that the Lua side registers.
package com.lanveria.engine.made;

public class Sys {
	/** The Lua side: receives the name of each Lua function that Java calls. */
	public interface LuaListener {
		void onCallLua(String name);
	}

	private static volatile LuaListener sListener;

	public static void setLuaListener(LuaListener listener) {
		sListener = listener;
	}

	public static void callLua(String name) {
		LuaListener l = sListener;
		if (l != null) {
			l.onCallLua(name);
		}
	}
}
