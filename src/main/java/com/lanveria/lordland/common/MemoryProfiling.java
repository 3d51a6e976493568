package com.lanveria.lordland.common;

/**
 * Logs the heap in use at start, at each labelled point and at stop. Used while LanveriaApp's
 * PROFILING_MEM bit is set.
 */
public class MemoryProfiling {
	private long startUsed;

	private static long used() {
		Runtime rt = Runtime.getRuntime();
		return rt.totalMemory() - rt.freeMemory();
	}

	public void start() {
		startUsed = used();
		Log.d(this, "start", startUsed);
	}

	public void log(String label) {
		long now = used();
		Log.d(this, label, now, "since start", now - startUsed);
	}

	public void stop() {
		log("stop");
	}
}
