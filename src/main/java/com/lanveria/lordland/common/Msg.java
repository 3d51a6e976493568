package com.lanveria.lordland.common;

/**
 * A message handled on the main thread: post() hands it to LanveriaApp's handler, which calls
 * onMsg(what, obj) and then clear(). what must lie in [100, 16777215).
 */
public abstract class Msg {
	public int what;
	public Object obj;

	public Msg(int what, Object obj) {
		this.what = what;
		this.obj = obj;
	}

	public abstract void onMsg(int what, Object obj);

	public void post() {
		LanveriaApp.getApplication().sendMessage(what, this);
	}

	public void post(int delayMillis) {
		LanveriaApp.getApplication().sendMessage(what, this, delayMillis);
	}

	public void clear() {
		obj = null;
	}
}
