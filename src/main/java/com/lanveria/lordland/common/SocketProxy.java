package com.lanveria.lordland.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One-shot listeners on socket replies. socketproxyAdd registers a listener for a command; when
 * that command arrives, socketproxyExcuteBefore asks each listener whether to drop the packet
 * (any true drops it and the listeners), and socketproxyExcuteAfter runs them after the packet
 * was handled. Either way the listeners of that command are then removed.
 * backpress is a flag the screens set when the user gave up waiting.
 */
public class SocketProxy {
	public interface ISocketProxy {
		boolean excuteBeforeRecieve();

		void excuteAfterRecieve();
	}

	public boolean backpress;
	private final HashMap<Integer, List<ISocketProxy>> proxies = new HashMap<Integer, List<ISocketProxy>>();

	public synchronized void socketproxyAdd(ISocketProxy proxy, int cmd) {
		List<ISocketProxy> list = proxies.get(cmd);
		if (list == null) {
			list = new ArrayList<ISocketProxy>();
			proxies.put(cmd, list);
		}
		list.add(proxy);
	}

	public boolean socketproxyExcuteBefore(int cmd) {
		List<ISocketProxy> list;
		synchronized (this) {
			list = proxies.get(cmd);
			if (list == null) return false;
			list = new ArrayList<ISocketProxy>(list);
		}
		boolean abort = false;
		for (ISocketProxy proxy : list) {
			abort |= proxy.excuteBeforeRecieve();
		}
		if (abort) take(cmd);
		return abort;
	}

	public void socketproxyExcuteAfter(int cmd) {
		List<ISocketProxy> list = take(cmd);
		if (list == null) return;
		for (ISocketProxy proxy : list) {
			proxy.excuteAfterRecieve();
		}
	}

	private synchronized List<ISocketProxy> take(int cmd) {
		return proxies.remove(cmd);
	}
}
