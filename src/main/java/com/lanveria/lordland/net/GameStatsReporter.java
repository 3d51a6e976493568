/*
 * Counts LAN/Wi-Fi battles and single-player games per local day in two preference files, and
 * uploads them at most once per day. onBattle and onSingle each increment the entry keyed by
 * today's yyyyMMdd string. report turns both stores into [count, seconds] pairs and posts them on
 * a background thread. It then clears both stores and records today as the last report day.
 */
package com.lanveria.lordland.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.net.php.PHPPost;
import com.lanveria.lordland.net.php.PHPResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;

public class GameStatsReporter {

	public static void onBattle() {
		Date current = new Date();
		// Only year, month and day reach the yyyyMMdd key; the hour set here does not change it.
		Date date = new Date(current.getYear(), current.getMonth(), current.getDate(), 12, 0, 0);
		String time = new SimpleDateFormat("yyyyMMdd").format(date);
		SharedPreferences battlesp = LanveriaApp.getApplication().getSharedPreferences("gamestats_battle",
				                                    Context.MODE_PRIVATE);// 局域网 WIFI
		int times = battlesp.getInt(time, 0);
		// Both branches store times + 1, so the first game of a day writes 1 and the third writes
		// 3.
		if (times == 0) {
			battlesp.edit().putInt(time, 1).commit();
		} else {
			times++;
			battlesp.edit().putInt(time, times).commit();
		}
	}

	public static void onSingle() {
		Date current = new Date();
		Date date = new Date(current.getYear(), current.getMonth(), current.getDate(), 12, 0, 0);
		String time = new SimpleDateFormat("yyyyMMdd").format(date);
		SharedPreferences singlesp = LanveriaApp.getApplication().getSharedPreferences("gamestats_single",
				Context.MODE_PRIVATE);// 单机
		int times = singlesp.getInt(time, 0);
		if (times == 0) {
			singlesp.edit().putInt(time, 1).commit();
		} else {
			times++;
			singlesp.edit().putInt(time, times).commit();
		}
	}
	

	/**
	 * 上报
	 */
	public static void report() {
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		final Date currentDate = new Date();
		final SharedPreferences preferencesp = LanveriaApp.getApplication().getSharedPreferences("preferences",
				Context.MODE_PRIVATE);
		String lasttime = preferencesp.getString("lastreporttime", "");
		Log.i("上次上报时间：" + lasttime);
		// The comparison uses the yyyyMMdd string, so a second call on the same day does nothing,
		// including no clearing.
		if (lasttime.equals(sdf.format(currentDate))) {// 在同一天就不用上报
			Log.i("不上报");
		} else {
			final SharedPreferences spbattle = LanveriaApp.getApplication().getSharedPreferences("gamestats_battle",
					Context.MODE_PRIVATE);// 局域网、WIFI
			final SharedPreferences spsingle = LanveriaApp.getApplication().getSharedPreferences("gamestats_single",
					Context.MODE_PRIVATE);// 单机
			if (spbattle.getAll().isEmpty() && spsingle.getAll().isEmpty()) {
				Log.i("单机和WIFI次数都为空，不上报");
			} else {
				// {\"single\":[[2,1343721600],[1,1343721601]],\"battle\":[[1,1343721603],[1,1343721604]]}
				final JSONArray array_battle = new JSONArray();
				final JSONArray array_single = new JSONArray();
				Map map = spbattle.getAll();
				Set names = map.keySet();
				for (Object o : names) {
					String time = (String) o;
					// The value is cast to Integer, matching the putInt calls in onBattle and
					// onSingle.
					int times = (Integer) (map.get(time));
					Log.i("时间：" + time + ",次数:" + times);
					Date date = null;
					try {
						date = sdf.parse(time);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					JSONArray array = new JSONArray();
					array.put(times);
					// The key has no time part, so this gives local midnight of that day in
					// seconds since the epoch.
					array.put(date.getTime() / 1000);
					array_battle.put(array);
				}
				map = spsingle.getAll();
				names = map.keySet();
				for (Object o : names) {
					String time = (String) o;
					int times = (Integer) (map.get(time));
					Log.i("时间：" + time + ",次数:" + times);
					Date date = null;
					try {
						date = sdf.parse(time);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					JSONArray array = new JSONArray();
					array.put(times);
					array.put(date.getTime() / 1000);
					array_single.put(array);
				}

				// 上报
				new Thread() {
					public void run() {
						String METHOD = "MembersAndroidSina.gameStats";
						Map<String, Object> params = new TreeMap<String, Object>();
						params.put("single", array_single);
						params.put("battle", array_battle);
						PHPPost post = new PHPPost();
						PHPResult result = new PHPResult();
						post.post(result, Config.getCurrentURL(), METHOD, null, params, 10000, true);
						Log.i("上报结果：" + result.retStr);
					};
				}.start();
				// Both arrays are already built, so clearing here does not change what the thread
				// sends. The counts are cleared and the report day is saved without waiting for
				// the reply.
				spbattle.edit().clear().commit();
				spsingle.edit().clear().commit();
				preferencesp.edit().putString("lastreporttime", sdf.format(currentDate)).commit();
			}
		}
	}

}
