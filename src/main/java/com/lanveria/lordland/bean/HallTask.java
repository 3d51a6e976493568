/*
 * Holds one task shown in the hall, with progress as schedule out of achieve, and ranks tasks for
 * display by status, progress ratio and award.
 */
package com.lanveria.lordland.bean;

import com.lanveria.lordland.common.Log;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HallTask implements Comparable<HallTask> {
	
	public String	id;
	public int		category;
	public int		level;
	public int		type		;
	public int		achieve;
	public int		schedule;
	public int		award;
	public String	image;
	public Date		create;
	public String	title;
	public int		status;

	/**
	 * Category codes; TaskUserInfo.getSchedule maps CATE_SYS and CATE_DAILY to different key
	 * segments.
	 */
	public final static int CATE_DONE = 0;
	public final static int CATE_SYS = 1;
	public final static int CATE_DAILY = 2;
	
	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("category", category);
			json.put("level", level);
			json.put("type", type);
			json.put("image", image);
			json.put("title", title);
			json.put("date", create);
			json.put("status", status);
		} catch (JSONException e) {
			Log.e(this, e);
		}
		return json.toString();
	}

	/*
	 * 先按 status 排序（status 为 2 的任务靠前），再按完成进度，最后按奖励排序
	 */
	@Override
	public int compareTo(HallTask another) {
		// Returns 0 when status, completion ratio and award all tie.
		int result = -1;
		// When both status values are 2 or more, the lower status sorts first and equal status
		// puts the larger award first, e.g. awards 300 vs 100 give -1 for the 300 task.
		if (status >= 2 && another.status >= 2) {
			if (status != another.status) {
				result = status >= another.status ? 1 : -1;
			} else {
				result = Integer.compare(another.award, award);
			}
		} else if (status == another.status) {
			// With equal status below 2, the higher ratio sorts first, e.g. 3/5 before 1/5, and a
			// tie puts the smaller award first; achieve 0 gives an infinite or NaN ratio.
			float progress1 = schedule / (float) achieve;
			float progress2 = another.schedule / (float) another.achieve;
			if (progress1 > progress2) {
				result = -1;
			} else if (progress1 == progress2) {
				result = Integer.compare(award, another.award);
			} else {
				result = 1;
			}
		} else if (status == 2) {
			result = -1;
		} else if (another.status == 2) {
			result = 1;
		} else {
			float progress1 = schedule / (float) achieve;
			float progress2 = another.schedule / (float) another.achieve;
			if (progress1 > progress2) {
				result = -1;
			} else if (progress1 == progress2) {
				result = Integer.compare(award, another.award);
			} else {
				result = 1;
			}
		}
		return result;
	}
}
