package com.lanveria.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Named events from Lua (LuaCallManager.postEvent) to the Java parts that registered for them.
 * Processors run at once, so Lua reads their Dict answers right after posting.
 */
public class EventCenter {
	public interface EventProcessor {
		void onEvent(String eventName, String data);
	}

	private static EventCenter sInstance;
	private final Map<String, List<EventProcessor>> mProcessors = new HashMap<String, List<EventProcessor>>();

	public static synchronized EventCenter getInstance() {
		if (sInstance == null) {
			sInstance = new EventCenter();
		}
		return sInstance;
	}

	public synchronized void registEvent(String eventName, EventProcessor processor) {
		List<EventProcessor> list = mProcessors.get(eventName);
		if (list == null) {
			list = new ArrayList<EventProcessor>();
			mProcessors.put(eventName, list);
		}
		list.add(processor);
	}

	/** Returns false when nothing is registered for the event. */
	public boolean postEvent(String eventName, String data) {
		List<EventProcessor> list;
		synchronized (this) {
			list = mProcessors.get(eventName);
			if (list == null) {
				return false;
			}
			list = new ArrayList<EventProcessor>(list);
		}
		for (EventProcessor p : list) {
			p.onEvent(eventName, data);
		}
		return true;
	}
}
