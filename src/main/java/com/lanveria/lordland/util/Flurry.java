package com.lanveria.lordland.util;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.Map;

/**
 * Static wrapper over FlurryAgent. Every call does nothing while APPKEY is null, so nothing is
 * sent until init gives a non-null key.
 */
public class Flurry {


	
    /**
     * Passing null turns every later call back into a no-op.
     */
    public static void init(String appkey){
    	APPKEY = appkey;
    }
	/**
	 * 启动 flurry 服务
	 * 
	 * @param context
	 */
	public static void onStartSession(Context context) {
		if(APPKEY != null){
			FlurryAgent.onStartSession(context, APPKEY);
		}
	}

	/**
	 * 记录一次 flurry 事件
	 * 
	 * @param key
	 *            flurry控制台上「事件分析」里「事件 API 」列表上的事件标识
	 */
	public static void onEvent(String key) {
		if(APPKEY != null){
		FlurryAgent.logEvent(key);
		}
	}

	/**
	 * 关联玩家 id
	 * 
	 * @param id
	 *            关联玩家 id
	 */
	public static void setUserId(String id) {
		if(APPKEY != null){
		FlurryAgent.setUserId(id);
		}
	}

	/**
	 * 结束 flurry 统计服务
	 * 
	 * @param context
	 */
	public static void onEndSession(Context context) {
		if(APPKEY != null){
		FlurryAgent.onEndSession(context);
		}
	}

	/**
	 * flurry onError
	 * 
	 * @param errorId
	 * @param message
	 * @param exception
	 */
	public static void onError(String errorId, String message, String exception) {
		if(APPKEY != null){
		FlurryAgent.onError(errorId, message, exception);
		}
	}

	/**
	 * 记录 flurry 访问
	 */
	public static void onPageView() {
		if(APPKEY != null){
		FlurryAgent.onPageView();
		}
	}
	
	/**
	 * onEvent 记录一次 flurry 事件
	 * 
	 * @param key
	 *            flurry控制台上「事件分析」里「事件 API 」列表上的事件标识
	 */
	public static void onEvent(String key, Map map,int i) {
		if(APPKEY != null){
		FlurryAgent.onEvent(key, map);
		}
	}

	/**
	 * 记录一次 flurry 任意有参数的事件
	 * 
	 * @param key
	 * @param map
	 */
	public static void logEvent(String key, Map map) {
		if(APPKEY != null){
		if (null == map) {
			FlurryAgent.logEvent(key);
		} else {
			FlurryAgent.logEvent(key, map);
		}
		}
	}

	/**
	 * 开始记录一次 flurry 计时事件
	 * 
	 * @param key
	 */
	public static void startTimeEvent(String key, Map map, boolean iscounte) {
		if(APPKEY != null){
		if (null == map) {
			FlurryAgent.logEvent(key, true);
		} else {
			FlurryAgent.logEvent(key, map, iscounte);
		}
		}
	}

	/**
	 * 停止记录一次 flurry 计时事件
	 * 
	 * @param key
	 */
	public static void endTimeEvent(String key) {
		if(APPKEY != null){
		FlurryAgent.endTimedEvent(key);
		}
	}
	
	private static String APPKEY = null;
}
