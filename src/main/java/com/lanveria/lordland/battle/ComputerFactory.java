/*
 * Builds the JSON profile of a random computer player, with one random index choosing the matching
 * name, icon and sex from parallel tables, a random level from 1 to 20 and a new id.
 */
package com.lanveria.lordland.battle;

import com.lanveria.lordland.battle.wifi.client.LocalUserInfo;

import java.util.Random;

import org.json.JSONObject;

/**
 * 产生一个电脑玩家
 */
public class ComputerFactory{

	/**
	 * The three arrays are parallel: one index picks a matching name, icon key and sex.
	 */
	private static final String[] names = new String[4];
	private static final String[] pics = new String[4];
	private static final int[] sex = new int[4];
	static{
		names[0] = "叫兽";
		names[1] = "吕布";
		names[2] = "貂蝉";
		names[3] = "如花";
		
		pics[0] = "computer_icon_1";
		pics[1] = "computer_icon_2";
		pics[2] = "computer_icon_3";
		pics[3] = "computer_icon_4";
		
		sex[0] = 0;
		sex[1] = 0;
		sex[2] = 1;
		sex[3] = 1;	
	}
	
	/**
	 * 创建一个电脑对象所需的JSONObject数据
	 * @return 电脑对象所需的JSONObject数据
	 */
	public static JSONObject create(){
		JSONObject user = new JSONObject();
		Random rand = new Random();
		try {
			// nextInt(400) gives 0 to 399, and % 4 maps it to 0 to 3; for example, 237 gives index
			// 1 in all three tables.
			int num = rand.nextInt(400) % 4;
			user.put("sex", sex[num]);// 随机产生性别
			user.put("level", (rand.nextInt(20) + 1)); // 随机产生级别
			user.put("winCount", 0);
			user.put("loseCount", 0);
			user.put("nickName", names[num]); // 随机产生昵称
			user.put("id", LocalUserInfo.buildID());
			user.put("money", 1000);
			user.put("big", pics[num]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}
}
