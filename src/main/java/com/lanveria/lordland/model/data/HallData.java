/*
 * Holds hall-screen data: two untyped lists and three fixed player counts, 5, 20 and 50.
 */
package com.lanveria.lordland.model.data;

import java.util.ArrayList;

/**
 * 大厅界面相关数据
 * 
 * 
 */
public class HallData {
	// ////////从服务器获取的数值
	ArrayList userCountList;// 各个场的玩家数量
	ArrayList friendIdList;
	public static final int playCount_min = 5;
	public static final int playCount_mid = 20;
	public static final int playCount_max = 50;
}
