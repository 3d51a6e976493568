/*
 * Stores the in-room settings (music and sound level, vibration, silence, play hints, novice
 * hints) and a notice id as key/value pairs in one SharedPreference store named by SETTINGS_NAME.
 * loadSettings copies the stored values into RoomData static fields in one pass. Every getter and
 * setter goes through the single shared instance and synchronizes on _writeLock, so reads and
 * writes made through this class never overlap. Each call opens its own SharedPreference wrapper
 * and touches one key, and each getter falls back to its own default when the key was never saved.
 */
package com.lanveria.lordland.dialog;

import android.content.Context;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.util.SharedPreference;

/**
 * 房间内设置弹窗内容SharePrefeence
 */
public class RoomSettingSave {
	/**
	 * Created eagerly when the class loads; the private constructor makes getInstance the only way
	 * to reach it.
	 */
	private static RoomSettingSave roomSetting = new RoomSettingSave();
	private final String SETTINGS_NAME = "SOUND";
	/**
	 * A zero-length array used as the monitor for every method here; it is public, so outside code
	 * can lock on the same object.
	 */
	public final byte[] _writeLock = new byte[0];
	
	private RoomSettingSave(){
	}
	/**
	 * 获得设置对象(单例模式)
	 * 
	 * @return
	 */
	public static RoomSettingSave getInstance() {
		return roomSetting;
	}

	/**
	 * Uses the application context, so it can run without an Activity. Defaults for a first run
	 * are music 50, vibration true, silence false, auto tip false and novice tips true.
	 */
	public void loadSettings() {
		RoomData.current_yy=getYinyueValue(LanveriaApp
				.getApplication());
		RoomData.room_zd=getZdValue(LanveriaApp
				.getApplication());
		RoomData.room_silence=getSilence(LanveriaApp
				.getApplication());
		RoomData.autotip= getAutotip(LanveriaApp.getApplication());
		RoomData.voice_tip = getFreshmanTips(LanveriaApp.getApplication());
	}
	/**
	 * 音乐和音效
	 * @param context
	 * @param val
	 */
	public void saveYinyueValue(Context context, int val) {
		Log.i("保存音乐：" + val);
		synchronized (_writeLock) {
			SharedPreference settings = new SharedPreference(context,
					SETTINGS_NAME);
			// Key "yinyue" is read back by getYinyueValue, which returns 50 until a value has been
			// saved.
			settings.edit().putInt("yinyue", val).commit();
		}
	}

	/**
	 * 震动
	 * @param context
	 * @param val
	 */
	public void saveZdValue(Context context, boolean val) {
		Log.i("保存震动：" + val);

		synchronized (_writeLock) {
			SharedPreference settings = new SharedPreference(context,
					SETTINGS_NAME);
			settings.edit().putBoolean("zd", val).commit();
		}
	}

	/**
	 * 静音
	 * @param context
	 * @param val
	 */
	public void saveSilence(Context context, boolean val) {
		// The log label differs from the key; the value is stored under "silence".
		Log.i("保存autoin:" + val);

		synchronized (_writeLock) {
			SharedPreference settings = new SharedPreference(context,
					SETTINGS_NAME);
			settings.edit().putBoolean("silence", val).commit();
		}
	}

	/**
	 * 获取音乐和音效的值
	 * @param context
	 */
	public int getYinyueValue(Context context) {
		synchronized (_writeLock) {
			SharedPreference settings = new SharedPreference(context,
					SETTINGS_NAME);
			return settings.getInt("yinyue", 50);
		}
	}
	
	/**
	 * 获取震动的值
	 * @param context
	 */
	public boolean getZdValue(Context context) {
		synchronized (_writeLock) {
			SharedPreference settings = new SharedPreference(context,
					SETTINGS_NAME);
			return settings.getBoolean("zd", true);
		}
	}
	
	/**
	 * 获取静音的值
	 * @param context
	 */
	public boolean getSilence(Context context) {
		synchronized (_writeLock) {
			SharedPreference settings = new SharedPreference(context,
					SETTINGS_NAME);
			return settings.getBoolean("silence", false);
		}
	}
	
	/**
	 * 获取出牌提示的值
	 * @param context
	 * @return
	 */
	public boolean getAutotip(Context context) {
		synchronized (_writeLock) {
			SharedPreference settings = new SharedPreference(context,
					SETTINGS_NAME);
			return settings.getBoolean("autotip", false);
		}
	}
	/**
	 * 保存出牌提示
	 * @param context
	 * @param val
	 */
	public void saveAutotip(Context context, boolean val) {
		Log.i("保存出牌提示：" + val);
		synchronized (_writeLock) {
			SharedPreference settings = new SharedPreference(context,
					SETTINGS_NAME);
			settings.edit().putBoolean("autotip", val).commit();
		}
	}
	
	//新手提示
	public void saveFreshmanTips(Context ctx,boolean val){
		Log.i("保存新手提示：" + val);
		synchronized (_writeLock) {
			SharedPreference settings = new SharedPreference(ctx,
					SETTINGS_NAME);
			settings.edit().putBoolean("freshmantips", val).commit();
		}
	}
	public boolean getFreshmanTips(Context ctx){
		synchronized (_writeLock) {
			SharedPreference settings = new SharedPreference(ctx,
					SETTINGS_NAME);
			// Defaults to true, so novice tips stay on until saveFreshmanTips(false) is called.
			return settings.getBoolean("freshmantips", true);
		}
	}
	public void saveNoticeId(Context ctx,int noticeId){
		Log.i("保存公告ID："+noticeId);
		synchronized (_writeLock){
			SharedPreference settings=new SharedPreference(ctx,SETTINGS_NAME);
			settings.edit().putInt("noticeId", noticeId).commit();
		}
	}
	public int getNoticeId(Context ctx){
		synchronized (_writeLock){
			SharedPreference settings=new SharedPreference(ctx,SETTINGS_NAME);
			// Returns 0 when no notice id has been saved yet.
			return settings.getInt("noticeId",0);
		}
		
	}
}
