/*
 * Logs device memory figures to the error log, either once on demand or every five seconds from a
 * background thread. openMemoryTest creates a new shared instance and starts its thread, which
 * polls ActivityManager while the open flag stays true. closeMemoryTest clears the flag and waits
 * for that thread to end. getAllMemoryInfo runs the report methods in turn, including a
 * line-by-line dump of /proc/meminfo.
 */
package com.lanveria.lordland.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import com.lanveria.lordland.common.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryProfiling implements Runnable {
	Thread memoryTestThread;
	/**
	 * This is the loop condition for run(). The polling thread reads it, and closeMemoryTest sets
	 * it to false.
	 */
	boolean open = false;
	static MemoryProfiling instance;
	Activity context;

	private MemoryProfiling(Activity context) {
		super();
		this.context = context;
	}

	public static void openMemoryTest(Activity context) {
		instance = new MemoryProfiling(context);
		instance.memoryTestThread = new Thread(instance);
		// open is set before start() so that the loop in run() sees true on its first check.
		// Calling this again replaces instance, so closeMemoryTest only reaches the most recent
		// thread.
		instance.open = true;
		instance.memoryTestThread.start();
	}

	public static void closeMemoryTest() {
		// Does nothing unless a thread was opened and is still running.
		if (instance != null && instance.memoryTestThread != null
				&& instance.memoryTestThread.isAlive()) {
			instance.open = false;
			boolean retry = true;
			// join() is retried until it returns without an exception, so the caller blocks until
			// run() exits. That can include the rest of a five-second sleep.
			while (retry) {
				try {
					instance.memoryTestThread.join();
					retry = false;
				} catch (Exception e) {
					Log.e(instance,e);
				}
			}
		}
	}

	public static void getAllMemoryInfo(Activity context) {
		getDeBugMemoryInfo(context);
		getRuntimeMemoryInfo();
		getActivityManagerMemoryInfo(context);
		getFileMemoryInfo(context);
	}

	public static void getDeBugMemoryInfo(Activity context) {
	}

	public static void getRuntimeMemoryInfo() {
	}

	/** 通过 ActivityManager 获取系统剩余内存和低内存状态 */
	public static void getActivityManagerMemoryInfo(Activity context) {
		Log.e("ActivityManager.MemoryInfo start", "----------------------");
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memInfo);
		Log.e("剩余内存", Formatter.formatFileSize(context, memInfo.availMem));
		// Shifting availMem right by 20 gives whole megabytes, for example 1610612736 >> 20 =
		// 1536M.
		Log.e("剩余内存", String.valueOf((memInfo.availMem >> 20)) + "M");
		Log.e("是否处于低内存状态", String.valueOf(memInfo.lowMemory));
		Log.e("ActivityManager.MemoryInfo end", "----------------------");
	}

	/**
	 * 逐行输出 /proc/meminfo 中的信息
	 * **/
	public static void getFileMemoryInfo(Activity context) {
		Log.e("File.MemoryInfo start", "----------------------");

		BufferedReader bufReader = null;
		try {
			FileReader localFileReader = new FileReader("/proc/meminfo");
			bufReader = new BufferedReader(localFileReader, 8192);
			// Reading stops at end of file or at the first empty line.
			for (String str2 = bufReader.readLine(); !"".equals(str2) && str2 != null; str2 = bufReader.readLine()) {
				String[] str = str2.split("\\s+");
				// Only lines that split into a name, a number and a unit are logged. str[1] is in
				// kilobytes and is converted to bytes for formatFileSize.
				if (str.length >= 3) {
					Log.e(str[0], Formatter.formatFileSize(context,
							Integer.parseInt(str[1]) * 1024L));
				}
			}
		} catch (IOException e) {
			Log.e(instance, e);
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (Exception e) {
					Log.e(instance, e);
				}
			}
		}
		Log.e("File.MemoryInfo end", "----------------------");
	}

	public void run() {
		try {
			while (open) {
				getActivityManagerMemoryInfo(context);
				// Each pass logs one report and then sleeps five seconds. An interrupt or any
				// other exception ends the loop and is logged.
				Thread.sleep(5000);
			}
		} catch (Exception e) {
			Log.e(instance,e);
			Log.e(this,e);
		}
	}
}
