/*
 * Looks up per-level chip limits in the private "levels" preferences, where each key is the level
 * number as text and each value is a JSON object. When the stored value is missing or unparsable,
 * or yields 0, a built-in number for that level is used instead.
 */
package com.lanveria.lordland.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanveria.lordland.common.LanveriaApp;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelConfigHelper {
	/**
	 * Reads "require"; for example level 12 with no stored entry gives 3000, while a level not in
	 * the switch, such as 5, gives 0.
	 */
	public static int getRequire(int level){
		int rtn=0;
		SharedPreferences sp = LanveriaApp.getApplication().getSharedPreferences("levels", Context.MODE_PRIVATE);
		JSONObject json=null;
		try {
			json = new JSONObject(sp.getString(String.valueOf(level), ""));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if(json!=null){
			rtn=json.optInt("require", 0);
		}
		if(rtn==0){
			switch(level){
			case 0:
				rtn=5000;
				break;
			case 11:
				rtn=200;
				break;
			case 12:
				rtn=3000;
				break;
			case 13:
				rtn=5000;
				break;
			case 14:
				rtn=10000;
				break;
			case 15:
				rtn=20000;
				break;
			case 16:
				rtn=30000;
				break;
			}
		}
		return rtn;
	}
	/**
	 * Reads "uppermost"; levels other than 11 and 12 fall back to Integer.MAX_VALUE when nothing
	 * usable is stored.
	 */
	public static int getUppermost(int level) {
		int rtn=0;
		SharedPreferences sp = LanveriaApp.getApplication().getSharedPreferences("levels", Context.MODE_PRIVATE);
		JSONObject json=null;
		try {
			json = new JSONObject(sp.getString(String.valueOf(level), ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(json!=null){
			rtn=json.optInt("uppermost", 0);
		}
		if(rtn==0){
			switch(level){
			case 11:
				rtn=20000;
				break;
			case 12:
				rtn=100000;
				break;
			default:
				rtn=Integer.MAX_VALUE;
				break;
			}
		}
		return rtn;
	}
}
