/*
 * Runs the server side of an offline three-seat card game on the device: it seats the local player
 * and two computer players, deals cards, drives the timed bidding and AI turns, and decides
 * whether a play beats the last one on the table. aiuserSet seats the users, firstCallLandScore
 * picks the first bidder, cardscreate deals through sort and novalueTovalue into RoomInfo and
 * RoomOfflineInfo, and OffLineServerSocketSimulation is a step function that acts only once two
 * seconds have passed since timestart. Shared state lives in the static RoomOfflineFlag fields,
 * the RoomInfo, RoomOfflineInfo, UserSelf and PhpInfo singletons, and the timestart and timenow
 * fields. Cards travel as floats, made of an integer part and one decimal digit, until sort turns
 * them into bytes.
 */
package com.lanveria.lordland.offline.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;

import com.lanveria.lordland.common.BitmapPool;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.entity.Card;
import com.lanveria.lordland.entity.User;
import com.lanveria.lordland.manager.SoundManager;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.message.RoomOfflineInfo;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.offline.constant.RoomOfflineFlag;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.CardPromptUtil;
import com.lanveria.lordland.util.UtilTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ServerLogic {

	/**
	 * 当前主页面
	 */
	private GameBaseActivity mActivity;

	/**
	 * 随机数
	 */
	private Random r;

	// 默认性别
	private final int DEFAULT_SEX = 2;
	// 默认等级
	private final int DEFAULT_LEVEL = 1;
	// 默认胜场
	private final int DEFAULT_WINTIMES = 0;
	// 默认输场
	private final int DEFAULT_LOSETIMES = 0;
	// 默认金币数
	private final int DEFAULT_MONEY = 1000;
	// 默认用户Id
	private final int DEFAULT_MID = 10000;

	/**
	 * service的构造方法,需要一个Activity参数作为当前主界面
	 * 
	 * @param _mActivity
	 */
	public ServerLogic(GameBaseActivity _mActivity) {
		// The activity supplies string resources, preferences, the seat and bid managers, and the
		// offline server whose AI methods are called back.
		mActivity = _mActivity;
		// One Random serves picking the AI names, the first bidder and the shuffle.
		r = new Random();
	}

	/**
	 * Each entry is the list that userTalks builds. Entries are only ever appended, so aiuserSet
	 * always reads the first two.
	 */
	public List<List<String>> aitalks = new ArrayList<List<String>>();

	/**
	 * Takes a random name out of the pool and returns [name, icon resource id as text, meet line,
	 * oc line, bomb line]. Removing the name means two calls on the same pool give two different
	 * AIs. An empty pool makes nextInt throw IllegalArgumentException. Any name not matched by the
	 * first three branches gets the lvbu data.
	 */
	private List<String> userTalks(List<String> ais) {
		int ni = r.nextInt(ais.size());
		List<String> aiplayer = new ArrayList<String>();
		String name = ais.get(ni);
		aiplayer.add(name);
		// 第二项为头像资源Id
		if (name.equals(mActivity.getString(R.string.jiaoshou))) {
			// The id is kept as a string so it fits in the same list as the dialogue lines.
			// aiuserSet turns it back into an int with Integer.parseInt.
			aiplayer.add("2130837734");
			aiplayer.add(mActivity.getString(R.string.meet_jiaoshou));
			aiplayer.add(mActivity.getString(R.string.oc_jiaoshou));
			aiplayer.add(mActivity.getString(R.string.bomb_jiaoshou));
		} else if (name.equals(mActivity.getString(R.string.diaochan))) {
			aiplayer.add("2130837736");
			aiplayer.add(mActivity.getString(R.string.meet_diaochan));
			aiplayer.add(mActivity.getString(R.string.oc_diaochan));
			aiplayer.add(mActivity.getString(R.string.bomb_diaochan));
		} else if (name.equals(mActivity.getString(R.string.ruhua))) {
			aiplayer.add("2130837737");
			aiplayer.add(mActivity.getString(R.string.meet_ruhua));
			aiplayer.add(mActivity.getString(R.string.oc_ruhua));
			aiplayer.add(mActivity.getString(R.string.bomb_ruhua));
		} else {
			aiplayer.add("2130837735");
			aiplayer.add(mActivity.getString(R.string.meet_lvbu));
			aiplayer.add(mActivity.getString(R.string.oc_lvbu));
			aiplayer.add(mActivity.getString(R.string.bomb_lvbu));
		}
		// Removal happens after the name has been read, so the index stays valid.
		ais.remove(ni);
		return aiplayer;
	}

	/**
	 * 随机生产昵称和对白
	 */
	private void random_aiuser_set() {

		// Four names are in the pool and two are drawn, so one name is left out of each game.
		List<String> ais = new ArrayList<String>();
		ais.add(mActivity.getString(R.string.jiaoshou));
		ais.add(mActivity.getString(R.string.diaochan));
		ais.add(mActivity.getString(R.string.ruhua));
		ais.add(mActivity.getString(R.string.lvbu));
		List<String> aiplayer0 = userTalks(ais);
		List<String> aiplayer1 = userTalks(ais);
		aitalks.add(aiplayer0);
		aitalks.add(aiplayer1);
	}

	/**
	 * 全局用户mid,默认为0
	 */
	public int landlord_user_mid;

	/**
	 * 设置用户数据
	 */
	public void aiuserSet() {

		/* 设置游戏数据为最初始状态 */
		RoomOfflineFlag.isGameStart = false;

		// This fills aitalks before the AI users below read aitalks.get(0) and get(1).
		random_aiuser_set();

		// 获取SharedPreferences对象
		Context ctx = mActivity;
		// A stored mid of 0 means no local profile was saved, and this selects the default branch
		// below.
		SharedPreferences sp = ctx.getSharedPreferences("landlord_userInfo",
				Context.MODE_PRIVATE);
		// 获取本地用户的Id
		landlord_user_mid = sp.getInt("landlord_user_mid", 0);

		// These locals are filled by whichever branch runs and then copied into userself.
		int landlord_user_sex;
		String landlord_user_mnick;
		int landlord_user_level;
		int landlord_user_wintimes;
		int landlord_user_losetimes;
		Bitmap bmp_icon;

		// 如果本地没有存储用户,则使用默认的
		if (landlord_user_mid == 0) {
			// 获取设备对象
			TelephonyManager tm = (TelephonyManager) LanveriaApp.getApplication()
					.getSystemService(Context.TELEPHONY_SERVICE);
			// 获取唯一标识符IMEI
			String imei = tm.getDeviceId();

			// With no saved profile, the player takes DEFAULT_MID (10000), so the AIs take 9998
			// and 9999.
			landlord_user_mid = DEFAULT_MID;
			landlord_user_sex = DEFAULT_SEX;
			// The nickname becomes the device id returned by TelephonyManager.getDeviceId.
			landlord_user_mnick = imei;
			// 当用户从未登录过平台时（拿不到本地缓存数据），使用固定的默认男头像
			bmp_icon = LanveriaApp.getApplication().getBmpPool().getBitmap(
					R.drawable.icon_default_man, null);
			landlord_user_level = DEFAULT_LEVEL;
			landlord_user_wintimes = DEFAULT_WINTIMES;
			landlord_user_losetimes = DEFAULT_LOSETIMES;
		} else {
			landlord_user_sex = sp.getInt("landlord_user_sex", 0);
			landlord_user_mnick = sp.getString("landlord_user_mnick", null);
			landlord_user_level = sp.getInt("landlord_user_level", 0);
			// Win and loss counts are reset to zero even when a profile is stored. Only sex,
			// nickname and level come from preferences.
			landlord_user_wintimes = DEFAULT_WINTIMES;
			landlord_user_losetimes = DEFAULT_LOSETIMES;
		}

		// The icon cached in PhpInfo wins. Without it, a bitmap saved in the data directory is
		// tried, then the default icon. The result is cached back, so later calls skip the file
		// read.
		if (PhpInfo.getInstance().bmp_icon == null) {

			Bitmap b = UtilTool.getBitmapFromDataDir("battle_local_icon");

			if (b == null) {// 当本地没有缓存userinfo后会出现这种可能
				bmp_icon = LanveriaApp.getApplication().getBmpPool().getBitmap(
						R.drawable.icon_default_man, null);
			} else {
				bmp_icon = b;
			}
			PhpInfo.getInstance().bmp_icon = bmp_icon;

		} else {

			bmp_icon = PhpInfo.getInstance().bmp_icon;
		}

		// 本地用户
		User userself = new User(landlord_user_mid, 2, 0, null,
				DEFAULT_MONEY);
		// The local player always gets server and client seat 2 and state 0.
		// OffLineServerSocketSimulation treats index 2 as the human and skips it when bidding.
		userself.setSex(landlord_user_sex);
		userself.setNickname(landlord_user_mnick);
		userself.setLevel(landlord_user_level);
		userself.setWintimes(landlord_user_wintimes);
		userself.setLosetimes(landlord_user_losetimes);
		userself.setServerSeatId(2);
		userself.setClientSeatId(2);
		userself.setState(0);
		// UserSelf.state is set next to the user's own state. The play branch of the simulation
		// checks UserSelf.state against 8.
		UserSelf.getInstance().state = 0;
		userself.setIconBitmap(bmp_icon);
		userself.setLocation("");

		// AI0
		String nick = aitalks.get(0).get(0);
		// AI0 gets id mid-2 and seat 0. AI1 gets mid-1 and seat 1. The three ids are therefore
		// consecutive, which firstCallLandScore relies on when it picks mid-2 plus 0 to 2.
		User aiuser0 = new User(landlord_user_mid - 2, 0, 1, null,
				DEFAULT_MONEY);
		// Sex follows the chosen name: the diaochan name gives 1, every other name gives 0.
		if (nick.equals(mActivity.getString(R.string.diaochan))) {
			aiuser0.setSex(1);
		} else {
			aiuser0.setSex(0);
		}
		aiuser0.setNickname(nick);
		aiuser0.setLevel(DEFAULT_LEVEL);
		aiuser0.setWintimes(DEFAULT_WINTIMES);
		aiuser0.setLosetimes(DEFAULT_LOSETIMES);
		aiuser0.setServerSeatId(0);
		aiuser0.setClientSeatId(0);
		aiuser0.setState(1);

		BitmapPool bpool = LanveriaApp.getApplication().getBmpPool();
		// The resource id stored as text in userTalks is parsed here and loaded at frame size from
		// the shared BitmapPool.
		int resid = Integer.parseInt(aitalks.get(0).get(1));
		Bitmap frameIconBmp = bpool.getBitmap(resid,
				RoomPositionConstant.FramWindth,
				RoomPositionConstant.FramHeight);

		aiuser0.setIconBitmap(frameIconBmp, resid);

		aiuser0.setLocation("");

		// AI1
		String nick1 = aitalks.get(1).get(0);
		User aiuser1 = new User(landlord_user_mid - 1, 1, 1, null,
				DEFAULT_MONEY);
		if (nick1.equals(mActivity.getString(R.string.diaochan))) {
			aiuser1.setSex(1);
		} else {
			aiuser1.setSex(0);
		}
		aiuser1.setNickname(nick1);
		aiuser1.setLevel(DEFAULT_LEVEL);
		aiuser1.setWintimes(DEFAULT_WINTIMES);
		aiuser1.setLosetimes(DEFAULT_LOSETIMES);
		aiuser1.setServerSeatId(1);
		aiuser1.setClientSeatId(1);
		aiuser1.setState(1);

		int resid1 = Integer.parseInt(aitalks.get(1).get(1));
		Bitmap frameIconBmp1 = bpool.getBitmap(resid1,
				RoomPositionConstant.FramWindth,
				RoomPositionConstant.FramHeight);
		aiuser1.setIconBitmap(frameIconBmp1, resid1);
		aiuser1.setLocation("");

		// Seat index matches the server seat id set on each user: 0 and 1 for the AIs, 2 for the
		// local player.
		mActivity.mGameManager.seatManager.userSet(0, aiuser0);
		mActivity.mGameManager.seatManager.userSet(1, aiuser1);
		mActivity.mGameManager.seatManager.userSet(2, userself);

		// A score of 1001 is 3 or more, so the bidding branch of OffLineServerSocketSimulation
		// does nothing until firstCallLandScore sets it to 0.
		RoomInfo.getInstance().score = 1001;

	}

	// 距离判定叫分的时间间隔
	public long timestart = 0;
	/**
	 * A timenow of 0 marks that no bidding wait has started. The first matching bidding tick only
	 * stamps both timers.
	 */
	private long timenow = 0;

	/**
	 * AI服务器逻辑
	 */
	public void OffLineServerSocketSimulation() {

		// The method has two phases. Before isGameStart it runs AI bids. After it, it starts the
		// play and takes AI turns. Each action waits for more than 2000 ms past timestart.
		if (!RoomOfflineFlag.isGameStart) {
			// 第一次叫分AI
			// 第一次叫分的用户Id
			int aiuserid = RoomOfflineFlag.nextScoreUserId;
			// RoomInfo中叫分小于3次
			if (RoomInfo.getInstance().score < 3) {
				// 拿到所有用户
				User[] users = mActivity.mGameManager.seatManager.getUsers();
				// The loop finds the seat index i of the user whose id is due to bid. When that is
				// seat 2, the local player, nothing happens here and the method returns after the
				// loop.
				for (int i = 0; i < users.length; i++) {
					User user = users[i];
					// 找到该用户之后
					if (user.getUserId() == aiuserid) {
						if (i != 2) {
							// On the first tick for an AI bidder, timenow is still 0, so the else
							// branch only starts the 2-second wait. Later ticks compare against
							// it.
							if (timenow != 0) {
								// 记录当前毫秒数
								timenow = System.currentTimeMillis();
								// 判定间隔大于2秒
								if ((timenow - timestart) > 2000) {
									// AI叫分
									mActivity.offlineserver.aiplayerlogic
											.aiCallLandlord();
									// 添加本地服务器服低分
									mActivity.offlineserver
											.OffLineLandScore();

									// 记录每次叫分的时间
									timestart = System.currentTimeMillis();

									// 如果叫分依然小于3,则重新叫地主
									if ((RoomInfo.getInstance().score < 3)
											&& (RoomOfflineFlag.callscoretimes > 0)) {
										// Bidding goes on while the score is under 3 and calls
										// remain. Otherwise the lord seat is set to the seat before i when
										// prescore equals the score after this call, or to i when
										// the score changed, and the bidding phase ends.
										return;
									} else {
										// 叫分已经大于等于3了
										if (RoomOfflineFlag.prescore == RoomInfo
												.getInstance().score) {
											// 设置当前地主的seatID
											RoomOfflineFlag.lordseatid = (i + 2) % 3;
										} else {
											// Example of the rule: if the AI at seat 1 just bid
											// and the score moved, seat 1 becomes lord. If the
											// score did not move, seat (1+2)%3 = 0 becomes lord.
											RoomOfflineFlag.lordseatid = i;
										}

										// 设置第一次叫完地主完成
										RoomOfflineFlag.isGameStart = true;
									}
								}
								// Returning here ends the tick whether or not the wait has passed,
								// so an AI bids at most once per call.
								return;
							} else {
								timestart = System.currentTimeMillis();
								timenow = System.currentTimeMillis();
							}
						}
					}
				}
				// Reached when the due bidder is the local player or no seat matches. A score of 3
				// or more at entry skips the whole block.
				return;
			}
		} else {
			// Both ids being non-zero marks the step after bidding. Clearing them before
			// OffLineStartPlayCard means play starts only once.
			if (RoomOfflineFlag.preScoreUserId != 0
					&& RoomOfflineFlag.nextScoreUserId != 0) {
				// 记录当前毫秒数
				timenow = System.currentTimeMillis();
				if ((timenow - timestart) > 2000) {
					RoomOfflineFlag.preScoreUserId = 0;
					RoomOfflineFlag.nextScoreUserId = 0;

					mActivity.offlineserver.OffLineStartPlayCard();
				}
			}

			// Ids 0 and 1 here are the AI seat indexes set by outCardPositionSet, and state 8 of
			// the local player blocks AI turns. timestart is not reset in this block.
			if ((RoomOfflineFlag.nextOutUserId == 0 || RoomOfflineFlag.nextOutUserId == 1)
					&& UserSelf.getInstance().state != 8) {
				// 记录当前毫秒数
				timenow = System.currentTimeMillis();
				if ((timenow - timestart) > 2000) {
					boolean flag = false;

					// With nothing played by others on the table, the AI leads through
					// aiplayerSendOut. Its result decides whether a hint-based play is still
					// needed.
					if (RoomInfo.getInstance().getOtherCardsSendOutSize() <= 0) {
						flag = mActivity.offlineserver.aiplayerlogic
								.aiplayerSendOut();
					}

					// The size read is the number of cards left in the acting AI's hand.
					int size = 0;
					if (RoomOfflineFlag.nextOutUserId == 0)
						size = RoomOfflineInfo.getInstance().getOther0ListSize();
					else if (RoomOfflineFlag.nextOutUserId == 1)
						size = RoomOfflineInfo.getInstance().getOther1ListSize();

					// If the AI has not already played, a hand of 1 to 3 cards uses
					// tipSendOutCardOver and any other size uses tipSendOutCard.
					if (!flag)
						if (size >= 1 && size <= 3) {
							mActivity.offlineserver.aiplayerlogic
									.tipSendOutCardOver();
						} else {
							mActivity.offlineserver.aiplayerlogic
									.tipSendOutCard();
						}

					// The out-card broadcast runs on every due AI turn, whether or not a play was
					// made above.
					mActivity.offlineserver.BCUserOutCard();

				}
			}

		}

	}

	/**
	 * 第一次叫完分
	 */
	public void firstCallLandScore() {


		// 随机设置一位真正用户
		RoomPositionConstant.setPositionOffset(1);
		// 谁先叫地主随机化
		RoomOfflineFlag.nextScoreUserId = (landlord_user_mid - 2)
				+ r.nextInt(3);
		// 初始化RoomInfo的分数是否为0
		RoomInfo.getInstance().score = 0;

		// The first bidder is one of mid-2, mid-1 or mid, matching AI0, AI1 and the local player.
		// When the local player is chosen, the bid control is set through setClickedY, since the
		// simulation never bids for seat 2.
		if (RoomOfflineFlag.nextScoreUserId == landlord_user_mid) {
			mActivity.mGameManager.callLandlordManager.setClickedY();
		}

	}

	/**
	 * 设置当前出牌人，以及下一个出牌人
	 */
	public void outCardPositionSet() {

		// Records who just played, then moves to the next seat: 0→1, 1→2, and 2 wraps to 0.
		RoomOfflineFlag.preOutUserId = RoomOfflineFlag.nextOutUserId;

		RoomOfflineFlag.nextOutUserId += 1;
		if (RoomOfflineFlag.nextOutUserId > 2) {
			RoomOfflineFlag.nextOutUserId = 0;
		}
	}

	/**
	 * 重置所有用户状态，并将novalue牌组转换为value牌组
	 */
	public Byte[] novalueTovalue(float[] allcardnovalue) {
		// Every call resets all seated users to state 2 as a side effect, and sort calls this for
		// each hand it converts.
		User[] users = mActivity.mGameManager.seatManager.getUsers();
		for (User user : users) {
			if (user != null)
				user.setState(2);
		}

		Byte[] allcard = new Byte[allcardnovalue.length];

		// 把novalue牌转换为value牌，大小王保持原值
		for (int i = 0; i < allcardnovalue.length; i++) {
			float f = allcardnovalue[i];
			// The values 78 and 79 are copied unchanged and skip the arithmetic below.
			if (f == 78 || f == 79) {
				allcard[i] = (byte) f;
				continue;
			}
			// The byte is (integer part − 2) + (decimal digit − 1) × 16. For example, 5.1 gives 3
			// + 0 = 3, 16.2 gives 14 + 16 = 30, and 17.4 gives 15 + 48 = 63. temc is float
			// arithmetic, so the cast to byte rounds toward zero on a nearly whole result.
			int c = (int) f;
			float temc = 10 * f - c * 10 - 1;
			byte card = (byte) (c - 2 + temc * 16);
			allcard[i] = card;
		}
		return allcard;
	}

	/**
	 * 有值牌组的创建
	 *
	 * @return
	 */
	public ArrayList<Float> cardscreate_() {

		// The four fixed arrays replace the shuffle: 17 cards for each of three hands plus 3
		// bottom cards, laid out the same way as cardscreate.
		float[] allcardnovalue1 = { 5.1f, 6.1f, 7.1f, 8.1f, 9.1f, 12.1f, 12.1f,
				13.1f, 14.1f, 15.1f, 16.1f, 17.1f, 78, 16.4f, 5.4f, 6.4f, 9.1f

		};
		float[] allcardnovalue2 = { 16.2f, 17.2f, 5.2f, 6.2f, 5.2f, 8.2f, 9.2f,
				12.2f, 12.2f, 14.2f, 14.2f, 15.2f, 79, 7.4f, 8.4f, 9.4f, 16.3f

		};
		float[] allcardnovalue3 = { 17.3f, 16.3f, 5.3f, 6.3f, 7.3f, 8.3f, 9.3f,
				15.4f, 12.3f, 13.3f, 14.3f, 15.3f, 11.4f, 12.4f, 13.4f, 14.4f,
				7.3f

		};
		float[] allcardnovalue4 = { 17.3f, 15.2f, 78 };

		ArrayList<Float> mycardarr = new ArrayList<Float>();
		ArrayList<Float> othercard0arr = new ArrayList<Float>();
		ArrayList<Float> othercard1arr = new ArrayList<Float>();
		ArrayList<Float> dipaiarr = new ArrayList<Float>();

		// 筛选牌组
		for (int i = 0; i < 17; i++) {
			othercard0arr.add(allcardnovalue1[i]);
		}
		// 第一发牌人的牌组设置
		deleverOtherCard0(othercard0arr);

		for (int i = 0; i < 17; i++) {
			othercard1arr.add(allcardnovalue2[i]);
		}
		// 第二发牌人的牌组设置
		deleverOtherCard1(othercard1arr);

		for (int i = 0; i < 17; i++) {
			mycardarr.add(allcardnovalue3[i]);
		}
		for (int i = 0; i < 3; i++) {
			dipaiarr.add(allcardnovalue4[i]);
		}
		// The bottom cards are converted to bytes now. The local hand is returned as floats so
		// that deleverCard can convert it.
		ArrayList<Byte> pokerArr = sort(dipaiarr);

		RoomOfflineInfo.getInstance().dipai = pokerArr;

		return mycardarr;
	}

	/**
	 * 值牌组的创建
	 *
	 * @return
	 */
	public ArrayList<Float> cardscreate() {

		// The 54 float cards, including 78 and 79, are in a fixed order before shuffling.
		float[] allcardnovalue = { 16.1f, 17.1f, 5.1f, 6.1f, 7.1f, 8.1f, 9.1f,
				10.1f, 11.1f, 12.1f, 13.1f, 14.1f, 15.1f, 16.2f, 17.2f, 5.2f,
				6.2f, 7.2f, 8.2f, 9.2f, 10.2f, 11.2f, 12.2f, 13.2f, 14.2f,
				15.2f, 17.3f, 16.3f, 5.3f, 6.3f, 7.3f, 8.3f, 9.3f, 10.3f, 11.3f,
				12.3f, 13.3f, 14.3f, 15.3f, 17.4f, 16.4f, 5.4f, 6.4f, 7.4f, 8.4f,
				9.4f, 10.4f, 11.4f, 12.4f, 13.4f, 14.4f, 15.4f, 78, 79

		};
		// 洗牌：每张牌与其之前的随机位置交换
		for (int i = 0; i < 54; i++) {
			// Each pass swaps position i with a random position from 0 to i.
			int i1 = r.nextInt(i + 1);
			// The swap with a random earlier-or-same index gives a Fisher–Yates shuffle over all
			// 54 positions.
			float f = allcardnovalue[i1];
			allcardnovalue[i1] = allcardnovalue[i];
			allcardnovalue[i] = f;
		}

		ArrayList<Float> mycardarr = new ArrayList<Float>();
		ArrayList<Float> othercard0arr = new ArrayList<Float>();
		ArrayList<Float> othercard1arr = new ArrayList<Float>();
		ArrayList<Float> dipaiarr = new ArrayList<Float>();

		// 筛选牌组
		for (int i = 0; i < 17; i++) {
			othercard0arr.add(allcardnovalue[i]);
		}
		// 第一发牌人的牌组设置
		deleverOtherCard0(othercard0arr);

		for (int i = 17; i < 34; i++) {
			othercard1arr.add(allcardnovalue[i]);
		}
		// 第二发牌人的牌组设置
		deleverOtherCard1(othercard1arr);

		for (int i = 34; i < 51; i++) {
			mycardarr.add(allcardnovalue[i]);
		}

		for (int i = 51; i < 54; i++) {
			dipaiarr.add(allcardnovalue[i]);
		}
		ArrayList<Byte> pokerArr = sort(dipaiarr);

		RoomOfflineInfo.getInstance().dipai = pokerArr;

		return mycardarr;
	}

	/**
	 * 其余第一玩家牌组的数据设置
	 * 
	 */
	public void deleverOtherCard0(ArrayList<Float> pokerArr_) {
		// The hand is sorted and converted to bytes before any Card is built. The list passed in
		// is reordered in place by sort.
		ArrayList<Byte> pokerArr = sort(pokerArr_);

		RoomOfflineInfo.getInstance().clearOtherCards0();

		// Exactly 17 cards are read, so a shorter list throws IndexOutOfBoundsException.
		for (int i = 0; i < 17; i++) {

			// Each card is registered in RoomInfo, and the object kept in the hand is the one
			// getCardToCards returns, not the one just created.
			Card card = new Card(pokerArr.get(i), 1);

			RoomInfo.getInstance().addCardToCards(pokerArr.get(i), card);
			card = RoomInfo.getInstance().getCardToCards(pokerArr.get(i), i);

			/** 其余第一玩家盖牌的数据设置 */
			RoomOfflineInfo.getInstance().addOtherCard0(i, card);

		}
	}

	/**
	 * 其余第二玩家牌组的数据设置
	 * 
	 */
	public void deleverOtherCard1(ArrayList<Float> pokerArr_) {

		ArrayList<Byte> pokerArr = sort(pokerArr_);
		RoomOfflineInfo.getInstance().clearOtherCards1();

		for (int i = 0; i < 17; i++) {

			Card card = new Card(pokerArr.get(i), 1);

			RoomInfo.getInstance().addCardToCards(pokerArr.get(i), card);
			card = RoomInfo.getInstance().getCardToCards(pokerArr.get(i), i);

			/** 其余第二玩家盖牌的数据设置 */
			RoomOfflineInfo.getInstance().addOtherCard1(i, card);

		}
	}

	/**
	 * 第一次发牌
	 */
	public void deleverCard(ArrayList<Float> pokerArr_) {

		// The sound plays once, then the local hand is rebuilt card by card.
		ArrayList<Byte> pokerArr = sort(pokerArr_);
		SoundManager.play("audio_deal_card");
		RoomInfo.getInstance().clearMyCards();
		for (int i = 0; i < 17; i++) {

			Card card = new Card(pokerArr.get(i), 1);

			RoomInfo.getInstance().addCardToCards(pokerArr.get(i), card);
			card = RoomInfo.getInstance().getCardToCards(pokerArr.get(i), i);

			RoomInfo.getInstance().addMyCard(i, card);
			// Card positions are recomputed after each added card so the hand can grow one card at
			// a time.
			RoomInfo.getInstance().positionGenerator();
			try {
				// The 70 ms pause between cards blocks the calling thread for about 17 × 70 = 1190
				// ms in all.
				Thread.sleep(70);
			} catch (InterruptedException e) {
				Log.e(this, e);
			}
		}

	}

	/**
	 * 对传入值牌组进行排序
	 * 
	 * @param pokerArr
	 * @return
	 */
	public ArrayList<Byte> sort(ArrayList<Float> pokerArr) {
		// Sorting ascending and then reversing gives descending float order, with 79 and 78 ahead
		// of 17.x and 5.x last. The caller's list is changed.
		Collections.sort(pokerArr);
		Collections.reverse(pokerArr);
		// 将novalue牌组转换为value牌型的数组
		float[] temf = new float[pokerArr.size()];
		for (int i = 0; i < temf.length; i++) {
			temf[i] = pokerArr.get(i);
		}
		Byte[] allcard = novalueTovalue(temf);
		// 排好序后，需要将A、2转换成value值（大小王除外），才能进行传值发牌
		for (int i_ = 0; i_ < allcard.length; i_++) {

			// After conversion, values whose low four bits are 14 or 15 (from 16.x and 17.x) have
			// 13 subtracted. So 16.1 goes 14 → 1, 17.1 goes 15 → 2, and 16.2 goes 30 → 17. The
			// checks for 78 and 79 are needed because those also leave 1 and 2 after % 16 % 13.
			if ((allcard[i_] % 16 % 13 == 1 || allcard[i_] % 16 % 13 == 2)
					&& allcard[i_] != 78 && allcard[i_] != 79) {
				allcard[i_] = (byte) (allcard[i_] - 13);
			}

		}

		ArrayList<Byte> allcardarr = new ArrayList<Byte>();
		for (int j = 0; j < allcard.length; j++) {
			allcardarr.add(allcard[j]);
		}
		return allcardarr;
	}

	/**
	 * 比较与目标
	 *
	 * @param c
	 * @param type
	 */
	public boolean compareMeAndTarget(int[] c, int type) {

		// With nothing played by others on the table, any play is accepted.
		if (RoomInfo.getInstance().getOtherCardsSendOutSize() <= 0) {
			return true;
		}
		// 准备上局牌
		final ArrayList<Integer> send_out_cards = new ArrayList<Integer>();
		// The cards on the table are collected through the callback as card values without type,
		// and selectType classifies them the same way as the play being tested.
		RoomInfo.getInstance().ListOtherCardsSendOut(null,
				new RoomInfo.CardExc() {

					@Override
					public boolean onCardExc(Card card, int i) {
						send_out_cards.add(card.getCardNoTypeValue());
						return true;
					}
				});
		int other_c[] = new int[send_out_cards.size()];
		for (int i = 0; i < other_c.length; i++) {
			other_c[i] = send_out_cards.get(i);
		}
		int other_type;
		// 上一局牌型
		other_type = CardPromptUtil.selectType(other_c);

		// 首先判断type,选择出牌的type与目标的type
		// 如果type相等,判断牌值大小
		if (other_type == type) { // type相同

			if (c.length == other_c.length) {// 牌数相同
				// For types 7 and 8, the two plays are compared by getMaxThrV on each side, and
				// only a strictly higher value wins.
				if (type == 7 || type == 8) {// 按最多的同值牌组比较
					List<List<Integer>> myList = CardPromptUtil
							.getCardType(c);
					List<List<Integer>> otherList = CardPromptUtil
							.getCardType(other_c);
					int myMv = getMaxThrV(c, myList);
					int otherMv = getMaxThrV(other_c, otherList);
					if (myMv > otherMv)
						return true;
				} else {
					int cv = 0;
					int otherv = 0;

					// For 4 or 5 cards, the triple is found at the front or the back and its value
					// is compared. If no triple is found in this play, the first cards are compared.
					if (c.length == 4 || c.length == 5) {// 三带的结构
						// Example: c = {9,9,9,4} gives cv = 9 and other_c = {7,7,7,12} gives
						// otherv = 7, so the result is true. Indexing other_c with c.length is
						// valid because the lengths were checked to be equal above.
						if (c[0] == c[1] && c[1] == c[2] && c[2] != c[3]) {// 0/1/2 are same
							cv = c[0];
						} else if (c[c.length - 1] == c[c.length - 2]
								&& c[c.length - 2] == c[c.length - 3]
								&& c[c.length - 3] != c[c.length - 4]) {// len-1/2/3 are same
							cv = c[c.length - 1];
						}

						if (other_c[0] == other_c[1]
								&& other_c[1] == other_c[2]
								&& other_c[2] != other_c[3]) {// 0/1/2 are same
							otherv = other_c[0];
						} else if (other_c[c.length - 1] == other_c[c.length - 2]
								&& other_c[c.length - 2] == other_c[c.length - 3]
								&& other_c[c.length - 3] != other_c[c.length - 4]) {// len-1/2/3 are same
							otherv = other_c[c.length - 1];
						}

						if (cv > otherv) {
							return true;
						} else if (cv != 0) {
							return false;
						}
					}

					// Other types, and 4- or 5-card plays without a triple, are compared by their
					// first values only, and ties lose.
					if (c[0] > other_c[0])
						return true;
				}
			}

		} else {// type不同
			// type为11或12时，除非目标type为12，否则可以压过
			if (type == 11 || type == 12) {

				if (other_type != 12)
					return true;
			}
		}

		return false;
	}

	/**
	 * 获取少带的那对或是三个最大牌值
	 * 
	 * @param c
	 * @param myList
	 * @return
	 */
	private int getMaxThrV(int[] c, List<List<Integer>> myList) {
		// getCardType is expected to return groups of indexes into c. Each time a larger group is
		// met, the collected indexes are cleared.
		List<Integer> templist = new ArrayList<Integer>();
		int maxsize = 0;
		for (int i = 0; i < myList.size(); i++) {
			List<Integer> _itemList = myList.get(i);
			if (_itemList.size() > maxsize) {
				maxsize = _itemList.size();
				templist.clear();
			}
			// 每组只取第一个下标
			if (!_itemList.isEmpty()) {
				int itemvalue = _itemList.get(0);
				templist.add(itemvalue);
			}
		}
		// Returns the highest card value at the collected indexes, or 0 when myList is empty.
		int maxvalue = 0;
		for (int a = 0; a < templist.size(); a++) {
			int tempv = c[templist.get(a)];
			if (maxvalue < tempv) {
				maxvalue = tempv;
			}
		}
		return maxvalue;
	}
}
