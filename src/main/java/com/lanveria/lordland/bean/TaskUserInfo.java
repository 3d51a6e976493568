/*
 * Keeps task progress in a static map shared process-wide: fillData copies a JSON object's keys
 * in, and getSchedule rebuilds a key from the user's mid, category, level and type to read it.
 */
package com.lanveria.lordland.bean;

import com.lanveria.lordland.net.php.PhpInfo;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 用户任务信息，主要存储用户完成不同任务的进度
 */
public class TaskUserInfo {
	public static HashMap<String, Integer>	schedules	= new HashMap<String, Integer>();

	public static void fillData(JSONObject taskSchedule) {
		if ( taskSchedule != null ) {
			Iterator<String> iterator = taskSchedule.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				// optInt stores 0 for non-numeric values; repeated keys are overwritten.
				int value = taskSchedule.optInt(key);
				schedules.put(key, value);
			}
		}
	}

	public static int getSchedule(int category, int level, int type) {
		StringBuilder buf = new StringBuilder();
		buf.append("m").append(":").append(PhpInfo.getInstance().mid);
		// For example mid 42, CATE_DAILY, level 3, type 2 builds m:42:t:3:w; other categories or
		// types add no segment.
		if ( category == HallTask.CATE_SYS ) {
			buf.append(":").append("h").append(":").append(level);
		} else if ( category == HallTask.CATE_DAILY ) {
			buf.append(":").append("t").append(":").append(level);
		}

		if ( type == 1 ) {
			buf.append(":").append("i");
		} else if ( type == 2 ) {
			buf.append(":").append("w");
		}

		// A missing key gives zero progress.
		Integer value = schedules.get(buf.toString());
		return value == null ? 0 : value;
	}
}
