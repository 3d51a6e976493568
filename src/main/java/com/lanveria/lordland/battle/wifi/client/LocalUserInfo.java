/*
 * Keeps the Wi-Fi battle player's identity in a private SharedPreferences file: a random numeric
 * id, created once and reused, plus profile fields copied from PhpInfo. getUserInfo builds the
 * JSON profile, and putUserInfo2PhpInfo copies such a profile back into the PhpInfo singleton.
 * Whichever method first needs the preferences handle creates it.
 */
package com.lanveria.lordland.battle.wifi.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.net.php.PhpInfo;

import java.util.UUID;

import org.json.JSONObject;

public class LocalUserInfo {
	private static SharedPreferences sp;
	
	public static int getId() {
		if(sp == null){
			sp = LanveriaApp.getApplication().getSharedPreferences("battleUserInfo",Context.MODE_PRIVATE);
		}
		// 0 means no id has been stored yet; buildID never returns 0, so a stored id is kept on
		// later calls.
		int id = sp.getInt("id", 0);
		if(id == 0){
			id = buildID();
			// commit writes synchronously, so the id is stored before it is returned.
			sp.edit().putInt("id", id).commit();
		}
		return id;
	}
	
	public static int buildID() {
		UUID uuid = UUID.randomUUID();
		String uuidString = uuid.toString().replace("-", "");
		int c;
		StringBuilder sb = new StringBuilder();
		for (int i = 0, max = uuidString.length(); i < max; i++) {
			// Because c is an int, each hex character is appended as its decimal char code: "3f"
			// becomes "51" + "102" = "51102". Thirty-two characters give at least 64 digits, so
			// exactly the first 8 are kept. The leading digit is 4, 5, 9 or 1, so the id lies
			// between 10000000 and 99999999 and parseInt cannot overflow.
			c = uuidString.charAt(i);
			sb.append(String.valueOf(c));
		}
		String sid = sb.toString();
		if(sid.length() > 8){
			sid = sid.substring(0,8);
		}
		int id = Integer.parseInt(sid);
		return id;
	}

	

	public static JSONObject getUserInfo() {
		JSONObject userInfo = new JSONObject();
		if(sp == null){
			sp = LanveriaApp.getApplication().getSharedPreferences("battleUserInfo",Context.MODE_PRIVATE);
		}
		int id = sp.getInt("id", 0);
		
		int sex = 0;
		int level = 1;
		int winCount = 0;
		int loseCount = 0;
		String nickName = Build.MODEL == null?"浪小花":Build.MODEL;
		int money = 1000;
		String big = "computer_icon_2";
		
		// On first use the defaults stand and getId creates and stores the id; stored profile
		// fields are read only once an id exists. winCount, loseCount and money are always 0, 0
		// and 1000.
		if (id == 0 ) {
			id = getId();
		}else{
			sex = sp.getInt("sex", 0);
			level = sp.getInt("level", 1);
			nickName = sp.getString("nickName",nickName);
			big = sp.getString("big",big);
		}
		try {
			userInfo.put("sex", sex);
			userInfo.put("level", level);
			userInfo.put("winCount", winCount);
			userInfo.put("loseCount", loseCount);
			userInfo.put("nickName", nickName);
			userInfo.put("id", id);
			userInfo.put("money", money);
			userInfo.put("big",big);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return userInfo;
	}

	public static void saveUserInfo(){
		if(sp == null){
			sp = LanveriaApp.getApplication().getSharedPreferences("battleUserInfo",Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = sp.edit();
		// Each save replaces the stored id with a newly built one, along with the profile fields.
		editor.putInt("id", buildID());
		editor.putInt("sex", PhpInfo.getInstance().sex);
		editor.putString("nickName", PhpInfo.getInstance().mnick);
		editor.putString("big", PhpInfo.getInstance().big);
		editor.putInt("level", PhpInfo.getInstance().level);
		editor.commit();
	}
	
	public static void putUserInfo2PhpInfo(JSONObject userInfo) {
		PhpInfo info = PhpInfo.getInstance();
		// Missing keys become 0 or empty strings.
		info.mid = userInfo.optInt("id");
		info.sex =  userInfo.optInt("sex");
		info.wintimes = userInfo.optInt("winCount");
		info.losetimes = userInfo.optInt("loseCount");
		info.mnick = userInfo.optString("nickName");
		info.money = userInfo.optInt("money");
		info.big = userInfo.optString("big");
	}
	
}
