/*
 * Holds the mutable static state shared across the offline game: the fixed seat ids 0, 1 and 2,
 * plus trackers for turns, bidding and results, where -1 means unset. GameOffLineActivity resets
 * some of these fields when it finishes, and AIPlayerLogic reads and advances them.
 */
package com.lanveria.lordland.offline.constant;

/**
 * 单机标识
 */
public class RoomOfflineFlag {

	/**
	 * 机器人0位置
	 */
	public static final int AIPLAY0_SEAT_ID = 0;

	/**
	 * 机器人1位置
	 */
	public static final int AIPLAY1_SEAT_ID = 1;
	/**
	 * 我的位置
	 */
	public static final int MY_SEAT_ID = 2;
	/**
	 * 当前叫分操所人
	 */
	public static int preScoreUserId = -1;
	/**
	 * 下一叫分操所人
	 */
	public static int nextScoreUserId = -1;
	/**
	 * 上一操作人
	 */
	public static int preOutUserId = -1;
	/**
	 * 下一操作人
	 */
	public static int nextOutUserId = -1;
	/**
	 * 单机获胜ID
	 */
	public static int winnerid = -1;
	/**
	 * 地主位置
	 */
	public static int lordseatid = -1;
	
	public static int isNewTurn = -1;
	/**
	 * 扣底操作人
	 */
	public static int bigseadid = -1;

	/**
	 * 0 表示都不叫 1：系统自动叫地主
	 */
	public static boolean noCallLandState = false;
	/**
	 * 游戏状态
	 */
	public static boolean isGameStart = false;
	
	/**
	 * 过牌时间
	 */
	public static int passtime = 3;
	/**
	 * 炸弹次数
	 */
	public static int bomb_count = 0;
	/**
	 * 叫分次数
	 */
	public static int callscoretimes = 3;
	/**
	 * 前人叫分
	 */
	public static int prescore = 0;
	/**
	 * 新手场局数
	 */
	public static int newbiecount = 5;
	
}
