/*
 * Keeps the current room's state in static fields shared across the app, so no instance is ever
 * created. Room score thresholds are read on demand from LevelConfigHelper by level ids 11 to 16.
 * reset returns the per-play task and scoring fields to their start values. getMoney turns amounts
 * into display strings with thousands separators.
 */
package com.lanveria.lordland.model.data;

import com.lanveria.lordland.net.LevelConfigHelper;

import java.util.List;

public class RoomData {
	public static boolean roomRunning = false;
	public static boolean firstLogin = true;
	public static int roomRequest = -1;// 用户登录后从哪个场开始
	public static int isRoomInside = 0;
	public static int pokertype;// 牌局类型（房间登录时服务器下发）

	public static final int TIMEWINLOSTPLAY = 3500;// 赢家输家动画播放时间和等待时间
	public static final int TIMEENDPOPUPSHOW = 3000;

	public static boolean reconnect = false;
	public static boolean privateHall = false;// 是否开房进来的玩家
	public static String privateHallId = "";
	public static boolean isCardAniEnded = false;
	public static boolean inRoom = false;
	public static boolean loginForbided = false;
	public static int requestNewRoomTimes = 0;// 申请进场次数
	public static int loginNewRoomTimes = 0;// 进入场次数
	public static boolean autotip;// 提示
	public static boolean voice_tip;// 语音提示
	public static boolean room_silence;
	public static boolean room_zd;// 自动准备
	public static int isNewTurn = -1;
	public static int nextOutUserId = -1;
	public static int stepTimes;// 操作时间（系统设置中设置）
	public static int lastWinner;// 上局赢家UserId
	public static boolean hasTask = false;// 是否有任务特效在播放
	public static int call_score;// 当前叫分
	public static int multiple;// 当前倍数
	public static int baseChip;
	public static int roomType;
	public static int roomId;
	public static int serverId;
	public static int level;// 房间等级（房间初级中级高级）
	public static int playTime;// 待播放炸弹动画的次数
	public static int repalyTime;// 在取牌和取底分时判断是否要播放动画
	public static int task_u_type = -1;// 上家打的什么牌型
	public static int task_u_mul = 1;// 上家牌型的倍数
	public static int task_d_type = -1;// 下家打的什么牌型
	public static int task_d_mul = 1;// 下家牌型的倍数
	public static List<String> history;

	/**
	 * 记分板缺省金额
	 */
	public static final String MYCOUNT = "mycount";
	public static final String WINCOUNT = "wincount";
/**
 * 是否已经提交评价信息
 */
	public static final String ISEVALUATE = "isevaluate";
	/**
	 * Matches each digit that is followed by a whole number of three-digit groups up to the end,
	 * so replacing with "$1," inserts separators; 1234567 becomes 1,234,567.
	 */
	private static final String moneyRegex = "(\\d)(?=(\\d{3})+$)";
	public static int current_yy;//换肤使用 的回合数
	/**
	 * Each call asks LevelConfigHelper again for level id 11; nothing is cached here. The 50 pair
	 * below does the same for id 12.
	 */
	public static int get20Min() {
		return LevelConfigHelper.getRequire(11);
	}

	public static int get20Max() {
		return LevelConfigHelper.getUppermost(11);
	}

	public static int get50Min() {
		return LevelConfigHelper.getRequire(12);
	}

	public static int get50Max() {
		return LevelConfigHelper.getUppermost(12);
	}

	/**
	 * These four getters return only the requirement, with no upper bound, for level ids 13
	 * through 16 in turn.
	 */
	public static int get100() {
		return LevelConfigHelper.getRequire(13);
	}

	public static int get200() {
		return LevelConfigHelper.getRequire(14);
	}

	public static int get500() {
		return LevelConfigHelper.getRequire(15);
	}

	public static int get1000() {
		return LevelConfigHelper.getRequire(16);
	}

	/**
	 * Both branches set call_score to 0, multiple to -1, lastWinner to 0, and hasTask and
	 * isSelfOut to false. Only the non-login branch also sets baseChip to -1, so a login reset
	 * keeps the previous base chip.
	 */
	public static void reset(boolean isLogin) {
		task_u_type = -1;
		task_u_mul = 1;
		task_d_type = -1;
		task_d_mul = 1;
		if (isLogin) {
			call_score = 0;
			multiple = -1;
			lastWinner = 0;
			isSelfOut = false;
			hasTask = false;
		} else {
			call_score = 0;
			multiple = -1;
			baseChip = -1;
			lastWinner = 0;
			hasTask = false;
			isSelfOut = false;
		}
	}

	/**
	 * Amounts of 100000 or more are divided by 1000, dropping the remainder, and get a k suffix:
	 * 1234567 gives 1234, then "1,234k". 99999 stays "99,999". Negative amounts never get the k
	 * form.
	 */
	public static String getMoney(long _money) {
		long kk = 0;
		if (_money >= 100000) {
			kk = _money / 1000;
		}
		if (kk > 0) {
			String temp1 = (kk + "").trim();
			temp1 =  temp1.replaceAll(moneyRegex, "$1,");
			return temp1 + "k";
		} else {
			String temp2 = _money + "";
			temp2 = temp2.trim();
			return temp2.replaceAll(moneyRegex, "$1,");
		}
	}
	public static boolean isSelfOut = false;
	public static long last_touch_time = 0;
}
