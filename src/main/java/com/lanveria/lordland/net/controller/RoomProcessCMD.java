/*
 * Turns room-server messages for a three-seat card game into client state. The state lives in the
 * seat users, the local player's UserSelf state, the static RoomData, Clock and ClockManager
 * fields, sounds and animations. Client seat 2 is always the local player, and play passes from
 * seat 2 to 0 to 1 and back to 2. Each handler updates the shared statics in place, so later
 * handlers read what earlier ones left. BCUserPass stores RoomData.isNewTurn and nextOutUserId for
 * the next BCUserOutCard. BCStartPlayCard marks the landlord type that BCGameOver scores. Work
 * that must reach the screen is wrapped in posted Msg objects or runOnUiThread.
 */
package com.lanveria.lordland.net.controller;

import com.lanveria.lordland.animation.Animation;
import com.lanveria.lordland.animation.BombAnimation;
import com.lanveria.lordland.animation.CardOtherSendOutAnimation;
import com.lanveria.lordland.animation.CardSendOutAnimation;
import com.lanveria.lordland.animation.LianduiAnimation;
import com.lanveria.lordland.animation.PlanetAnimation;
import com.lanveria.lordland.animation.RocketAnimation;
import com.lanveria.lordland.animation.StraightAnimation;
import com.lanveria.lordland.battle.wifi.client.BattleStats;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.common.Msg;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.entity.Card;
import com.lanveria.lordland.entity.Chest;
import com.lanveria.lordland.entity.Clock;
import com.lanveria.lordland.entity.GameResult;
import com.lanveria.lordland.entity.User;
import com.lanveria.lordland.manager.ClockManager;
import com.lanveria.lordland.manager.SeatManager;
import com.lanveria.lordland.manager.SoundManager;
import com.lanveria.lordland.message.RoomConstantFunction;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.CardPromptUtil;
import com.lanveria.lordland.util.CardUtil;
import com.lanveria.lordland.util.UtilTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class RoomProcessCMD {

	/**
	 * Every handler reaches the managers, toolbar and dialogs through this activity, set once by
	 * the constructor and never replaced.
	 */
	private GameBaseActivity gameActivity;

	public RoomProcessCMD(GameBaseActivity gameAc) {
		this.gameActivity = gameAc;
	}

	/**
	 * 当前用户进入房间后，进入现有房间内的其他用户信息
	 * 
	 * @param userId
	 *            用户id
	 * @param seatId
	 *            用户座位号
	 * @param isReady
	 *            用户准备状态
	 * @param userInfo
	 *            用户个人信息
	 * @param money
	 *            用户金币数
	 */
	public void BCOtherUserLogin(int userId, int seatId, int isReady,
			String userInfo, int money) {
		Log.i("RoomProcessCMD->BCOtherUserLogin:  " + userInfo);
		SoundManager.play("user_enter_room");
		// Both id and cid come from the same getSeatOffset call, so the user is stored at the same
		// client index it records as its client seat.
		int id = RoomPositionConstant.getSeatOffset(seatId);

		User user = new User(userId, seatId, isReady, userInfo, money);
		user.setServerSeatId(seatId);
		int cid = RoomPositionConstant.getSeatOffset(seatId);
		user.setClientSeatId(cid);
		// In room mode 3 a newcomer takes over a seat, so the saved info for that seat is dropped
		// first: client seat 0 clears user 2 and client seat 1 clears user 1.
		if (RoomData.isRoomInside == 3) {
			if (cid == 0) {
				gameActivity.info.setUser2Null();
			} else if (cid == 1) {
				gameActivity.info.setUser1Null();
			}
		}
		user.setUserId(userId);
		// Any nonzero ready flag counts as ready (state 1); only 0 leaves the user in state 0.
		user.setState(isReady == 0 ? 0 : 1);
		user.setMoney(money);
		gameActivity.mGameManager.seatManager.userSet(id, user);

		if (RoomData.isRoomInside == 3) {
			int seatid = user.getClientSeatId();
			// Every join in mode 3 zeroes the win, game, loss and money counters of all
			// BattleStats entries before naming the joining seat, so the stats restart whenever
			// the table changes.
			for (BattleStats.GameUser u : BattleStats.$().users) {
				u.wintimes = 0;
				u.times = 0;
				u.money = 0;
				u.losetimes = 0;
			}
			BattleStats.GameUser gu = BattleStats.$().users[seatid];
			gu.name = user.getNickname();
			String iconUrl = user.getIconUrl();
			// Only icon names starting with "computer" are resolved as drawable resources;
			// getIdentifier returns 0 when no drawable of that name exists, and that 0 is stored
			// as the icon id.
			if (iconUrl != null && iconUrl.startsWith("computer")) {
				int iconid = LanveriaApp
						.getApplication()
						.getResources()
						.getIdentifier(iconUrl, "drawable",
								LanveriaApp.getApplication().getPackageName());
				gu.iconId = iconid;
			}
		}
	}

	/**
	 * 用户登出房间
	 * 
	 * @param userId
	 *            用户id
	 */
	public void BCUserLogout(int userId) {
		Log.i("RoomProcessCMD->BCUserLogout:" + userId);
		User user = gameActivity.mGameManager.seatManager
				.getUserByUserId(userId);
		// The leave sound plays even when the user id is not found in any seat; the rest of the
		// handler is skipped in that case.
		SoundManager.play("user_leave_room");
		if (user != null) {
			int cid = 0;
			synchronized (user) {
				cid = user.getClientSeatId();
			}
			// In mode 3 the leaving user's nickname, offline win and loss counts, icon and total
			// score are copied into the activity info before the seat is emptied. Seat 0 goes to
			// the Other2 fields and user1 icon, and seat 1 goes to the Other1 fields and user0
			// icon.
			if (RoomData.isRoomInside == 3) {
				if (cid == 0) {
					gameActivity.info.setOther2_name(user.getNickname());
					gameActivity.info.setOther2_wincount(user
							.getWincount_offline() + "");
					gameActivity.info.setOther2_losecount(user
							.getLosecount_offline() + "");
					gameActivity.info.setOther2_icon(user.getIconres());
					gameActivity.info.setOther2_point(user.getTotalscore() + "");
					PhpInfo.getInstance().save_bmp_icon_user1(
							user.getIconBitmap());
				} else if (cid == 1) {
					gameActivity.info.setOther1_name(user.getNickname());
					gameActivity.info.setOther1_wincount(user
							.getWincount_offline() + "");
					gameActivity.info.setOther1_losecount(user
							.getLosecount_offline() + "");
					gameActivity.info.setOther1_icon(user.getIconres());
					gameActivity.info.setOther1_point(user.getTotalscore() + "");
					PhpInfo.getInstance().save_bmp_icon_user0(
							user.getIconBitmap());
				}
			}
			gameActivity.mGameManager.seatManager.userSet(cid, null);
			// Counts empty client seats 0 to 2 after the removal. If at least two are empty, the
			// local player is alone or the table is empty, and the local server seat and position
			// offset both fall back to 0.
			int j = 0;
			for (int i = 0; i < 3; i++) {
				User user2 = gameActivity.mGameManager.seatManager
						.getUserByClientUserId(i);
				if (user2 == null) {
					j++;
				}
			}
			if (j >= 2) {
				User me = gameActivity.mGameManager.seatManager
						.getUserByClientUserId(2);
				if (me != null) {
					synchronized (me) {
						me.setServerSeatId(0);
					}
					RoomPositionConstant.setPositionOffset(0);
				}
			}
			Log.i("roomprocessCMD.beuserlogout  end");
		}
	}

	/**
	 * 用户已经准备开始游戏
	 * 
	 * @param userId
	 *            用户id
	 */

	public void BCUserReady(int userId) {
		Log.i("RoomProcessCMD->BCUserReady:userId:" + userId);
		User user = gameActivity.mGameManager.seatManager
				.getUserByUserId(userId);
		if (user != null) {
			int seatid;
			synchronized (user) {
				// Readiness also zeroes the previous hand's score. When the ready user is the
				// local player, UserSelf moves to state 1 and the stored game result is cleared.
				user.setScore(0);
				user.setState(1);
				seatid = user.getClientSeatId();
			}
			if (seatid == 2) {
				UserSelf.getInstance().state = 1;
				RoomInfo.getInstance().resetGameResult();
			}
		}
	}

	/**
	 * 玩家叫地主过程
	 * 
	 * @param preActionUserId
	 *            当前操作的用户id，0为系统
	 * @param preAction
	 *            上次用户的选择:0-不叫地主 1-叫地主
	 * @param nextActionUserId
	 *            下一个操作的用户id
	 */
	public void BCCallLandlord(int preActionUserId, int preAction,
			int nextActionUserId) {
		Log.i("RoomProcessCMD->BCCallLandlord:");
		// The local player's state is set from both ids: 4 when the local player acts next,
		// otherwise 5 if the local player just acted. Seat 2 being next sets 4 again further down.
		if (nextActionUserId == PhpInfo.getInstance().mid) {
		    UserSelf.getInstance().state = 4;
		} else if (preActionUserId == PhpInfo.getInstance().mid) {
            UserSelf.getInstance().state = 5;
		}

		if (preActionUserId != 0) {
			User user = gameActivity.mGameManager.seatManager
					.getUserByUserId(preActionUserId);
			if (user != null) {
				int sex;
				synchronized (user) {
					sex = user.getSex();
				}
				int state = -1;
				if (sex == 1) {
					switch (preAction) {
					case 0:
						// RoomData.multiple > 0 means someone has already called, which selects
						// the grab and no-grab sounds and states. A multiple of 0 selects the call
						// and no-call ones. Any preAction other than 0 or 1 leaves state at -1.
						if (RoomData.multiple > 0) {
							SoundManager.play("calllandlord_bqdz_w");
							state = 4;
						} else {
							SoundManager.play("calllandlord_bjdz_w");
							state = 0;
						}
						break;
					case 1:
						if (RoomData.multiple > 0) {
							SoundManager.play("calllandlord_qdz_w");
							state = 5;
							// Worked numbers: the first call sets multiple to 3, and each later
							// grab doubles it, giving 3, then 6, then 12.
							RoomData.multiple *= 2;
						} else {
							SoundManager.play("calllandlord_jdz_w");
							state = 7;
							RoomData.multiple = 3;
						}
						break;
					}
				} else {
					switch (preAction) {
					case 0:
						if (RoomData.multiple > 0) {
							SoundManager.play("calllandlord_bqdz_m");
							state = 4;
						} else {
							SoundManager.play("calllandlord_bjdz_m");
							state = 0;
						}
						break;
					case 1:
						if (RoomData.multiple > 0) {
							SoundManager.play("calllandlord_qdz_m");
							state = 5;
							RoomData.multiple *= 2;
						} else {
							SoundManager.play("calllandlord_jdz_m");
							state = 7;
							RoomData.multiple = 3;
						}
						break;
					}
				}
				int playResIdlocal = RoomConstantFunction.getPlayState(state);
				synchronized (user) {
					user.setPlayState(playResIdlocal);
				}
			}
		} else if (preActionUserId == 0) {
			// A system step (preActionUserId 0) resets the multiple to 0, so the next call takes
			// the set-to-3 branch.
			RoomData.multiple = 0;
		}

		if (nextActionUserId != 0) {
			User user = gameActivity.mGameManager.seatManager
					.getUserByUserId(nextActionUserId);
			if (user != null) {
				int call_seat;
				// Play state 8 marks whoever acts next. The clock moves to that client seat, and
				// its countdown restarts from Clock.callLordTime.
				int playResIdlocal = RoomConstantFunction.getPlayState(8);
				synchronized (user) {
					call_seat = user.getClientSeatId();
					user.setPlayState(playResIdlocal);
				}
				Log.i("call seat   " + call_seat);
				switch (call_seat) {
				case 0:
					ClockManager.showID = 0;
					break;
				case 1:
					ClockManager.showID = 1;
					break;
				case 2:
					UserSelf.getInstance().state = 4;
					ClockManager.showID = 2;
					break;
				}
				Clock.timeLeft = Clock.callLordTime;
			}
		}
	}

	/**
	 * 开始发牌
	 * 
	 * @param landlordTimeout
	 *            叫地主时间
	 * @param outCardTimeout
	 *            出牌时间
	 */
	public void BCStartGame(int landlordTimeout, int outCardTimeout) {
		Log.i("RoomProcessCMD->BCStartGame:landlordTimeout:" + landlordTimeout
				+ ",outCardTimeout:" + outCardTimeout);
		UserSelf.getInstance().state = 2;
		ClockManager.showID = -1;
		// The back button stays enabled only in room mode 3; in the other modes it is disabled for
		// the whole hand.
		if (RoomData.isRoomInside != 3) {
			gameActivity.mGameManager.toolBar.back.setEnable(false);
		} else {
			gameActivity.mGameManager.toolBar.back.setEnable(true);
		}
		gameActivity.mGameManager.toolBar.chat.setEnable(true);
		SeatManager seatManager = gameActivity.mGameManager.seatManager;
		// Every occupied seat goes to state 2 with the play state looked up for -1, clearing the
		// leftover labels from the previous hand.
		for (int i = 0; i < 3; i++) {
			User user = seatManager.getUserByClientUserId(i);
			if (user != null) {
				int playResIdlocal = RoomConstantFunction.getPlayState(-1);
				synchronized (user) {
					user.setState(2);
					user.setPlayState(playResIdlocal);
				}
			}
		}

		// The message id is random in 1000 to 10999; the handler only removes dialog 1001 on the
		// activity.
		Msg msg = new Msg(new Random().nextInt(10000) + 1000, null) {
			@Override
			public void onMsg(int what, Object obj) {
				gameActivity.removeDialog(1001);
			}
		};
		msg.post();
		gameActivity.mGameManager.cardManager.clearAllCards();
		// The server timeouts are stored before timeLeft is reset, because timeLeft copies the new
		// callLordTime.
		Clock.callLordTime = landlordTimeout;
		Clock.outCardTime = outCardTimeout;
		Clock.timeLeft = Clock.callLordTime;
		if (gameActivity.mGameManager.tableManager.chest != null) {
			gameActivity.mGameManager.tableManager.chest.setEnable(true);
		}
		if (gameActivity.mGameManager.tableManager.chest != null) {
			// The chest countdown starts at once on the UI thread when Chest.babyTimeState is 2.
			// Otherwise an InitCheck callback is installed, so the countdown starts on the UI
			// thread once the chest calls initCheck.
			if (Chest.babyTimeState == 2) {
				gameActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						gameActivity.mGameManager.tableManager.chest
								.startTimeCount();
					}
				});
			} else {
				gameActivity.mGameManager.tableManager.chest.initcheck = new Chest.InitCheck() {
					@Override
					public void initCheck() {
						gameActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								gameActivity.mGameManager.tableManager.chest
										.startTimeCount();
							}
						});

					}
				};
			}
		}
	}

	/**
	 * 处理发牌
	 * 
	 * @param cardArr
	 *            处理牌 --> 最后发给自己的牌
	 */
	public void ProcessDealCard(ArrayList<Byte> cardArr) {
		Log.i("RoomProcessCMD->ProcessDealCard:");
		gameActivity.mGameManager.newbieTipsManager.gameStart();
		// The three table-card slots are filled with -1 bytes until BCStartPlayCard passes the
		// real landlord cards.
		gameActivity.mGameManager.toolBar.setTableCards(new byte[] { -1, -1, -1 });
		ClockManager.showID = -1;
		for (int i = 0; i < 3; i++) {
			User user = gameActivity.mGameManager.seatManager
					.getUserByClientUserId(i);
			if (user != null) {
				int playResIdlocal = RoomConstantFunction.getPlayState(-1);
				synchronized (user) {
					user.setState(2);
					user.setPlayState(playResIdlocal);
					// Every seated user starts with 17 cards; BCUserOutCard subtracts played cards
					// from this count.
					user.setHandcardCount(17);
				}
			}
		}
		// Runs after the seat reset because dealing sleeps between cards and blocks this thread
		// for the whole deal.
		deleverCard(cardArr);
	}

	/**
	 * 叫分过程
	 * 
	 * @param preScoreUserId
	 *            上一个叫地主的用户id
	 * @param preScore
	 *            上一个叫地主用户的选择:0-不叫地主 1-1分 2-2分 3-3分
	 * @param nextScoreUserId
	 *            下一个要叫地主的用户id
	 */
	public void BCLandScore(int preScoreUserId, int preScore,
			int nextScoreUserId) {
		Log.i("RoomProcessCMD->BCLandScore:preScoreUserId:" + preScoreUserId
				+ ",preScore:" + preScore + ",nextScoreUserId:"
				+ nextScoreUserId);

		// Each scoring step restarts the bidding countdown.
		Clock.timeLeft = Clock.callLordTime;
		User user;

		RoomInfo.getInstance().score = 0;

		// The displayed score is the new bid, or the highest bid so far when the player passed
		// (preScore 0).
		if (preScore != 0)
			RoomInfo.getInstance().score = preScore;
		else
			RoomInfo.getInstance().score = RoomData.call_score;

		gameActivity.mGameManager.callLandlordManager.setButtonEnable();
		// Only a higher bid raises RoomData.multiple and call_score. For example, with call_score
		// 1, a bid of 2 sets both to 2, and a later pass leaves them at 2.
		if (preScore > RoomData.call_score) {
			RoomData.multiple = preScore;
			RoomData.call_score = preScore;
		}

		if (preScoreUserId != 0) {
			user = gameActivity.mGameManager.seatManager
					.getUserByUserId(preScoreUserId);
			if (user != null) {
				int sex;
				synchronized (user) {
					sex = user.getSex();
				}
				int state = -1;
				if (sex == 1) {
					switch (preScore) {
					case 0:
						SoundManager.play("calllandlord_bjdz_w");
						state = 0;
						break;
					case 1:
						state = 1;
						SoundManager.play("calllandlord_score1_w");
						break;
					case 2:
						state = 2;
						SoundManager.play("calllandlord_score2_w");
						break;
					case 3:
						state = 3;
						SoundManager.play("calllandlord_score3_w");
						break;
					}
				} else {
					switch (preScore) {
					case 0:
						state = 0;
						SoundManager.play("calllandlord_bjdz_m");
						break;
					case 1:
						state = 1;
						SoundManager.play("calllandlord_score1_m");
						break;
					case 2:
						state = 2;
						SoundManager.play("calllandlord_score2_m");
						break;
					case 3:
						state = 3;
						SoundManager.play("calllandlord_score3_m");
						break;
					}
				}

				int playResIdlocal = RoomConstantFunction.getPlayState(state);
				synchronized (user) {
					user.setPlayState(playResIdlocal);
				}
			}
		}

		if (nextScoreUserId != 0) {
			// call_seat stays 0 when the next scorer is not seated, so the clock then falls to
			// client seat 0.
			int call_seat = 0;
			user = gameActivity.mGameManager.seatManager
					.getUserByUserId(nextScoreUserId);
			int playResIdlocal;
			if (user != null) {
				playResIdlocal = RoomConstantFunction.getPlayState(8);
				synchronized (user) {
					call_seat = user.getClientSeatId();
					user.setPlayState(playResIdlocal);
				}
				Log.i("call seat   " + call_seat);
			}

			switch (call_seat) {
			case 0:
				ClockManager.showID = 0;
				// The local player is put in state 5 while an opponent bids, and in state 3 when
				// it is the local player's own turn to bid.
				UserSelf.getInstance().state = 5;
				break;
			case 1:
				ClockManager.showID = 1;
				UserSelf.getInstance().state = 5;
				break;
			case 2:
				UserSelf.getInstance().state = 3;
				ClockManager.showID = 2;
				break;
			}
		}
	}

	/**
	 * 开始打牌
	 * 
	 * @param userId
	 *            地主用户id
	 * @param cardArr
	 *            地主底牌
	 */
	public void BCStartPlayCard(int userId, ArrayList<Byte> cardArr) {
		Log.i("RoomProcessCMD->BCStartPlayCard:seatId:" + userId);

		byte[] back_cards = new byte[3];
		// Copies the landlord cards into the fixed three-slot array used by the toolbar.
		for (int i = 0; i < cardArr.size(); i++) {
			byte j = cardArr.get(i);
			back_cards[i] = j;
		}
		// lord stays 0 when the landlord is not seated, so the clock then points at client seat 0.
		int lord = 0;
		User user = gameActivity.mGameManager.seatManager
				.getUserByUserId(userId);
		if (user != null) {
			synchronized (user) {
				lord = user.getClientSeatId();
			}
		}
		switch (lord) {
		case 0:
			ClockManager.showID = 0;
			break;
		case 1:
			ClockManager.showID = 1;
			break;
		case 2:
			ClockManager.showID = 2;
			break;
		}
		user = gameActivity.mGameManager.seatManager.getUserByUserId(userId);
		boolean isself = false;
		if (user != null) {
			int playResIdlocal = RoomConstantFunction.getPlayState(8);
			synchronized (user) {
				user.setPlayState(playResIdlocal);
				// The landlord gets type 1 and 20 cards (17 dealt plus 3). BCGameOver compares
				// these types with the winner type and doubles the landlord's stake.
				user.setType(1);
				user.setHandcardCount(20);
				isself = user.isSelf();
			}
		}
		// Only the local landlord merges the three cards into its hand, takes state 6 to lead, and
		// starts with cleared prompt counters and the clock on its own seat.
		if (isself) {
			RoomInfo.getInstance().clearOtherCardsSendOut();
			addBackCards(cardArr);
			/**
			 * 当地主行动时需要先设置主动出牌状态
			 */
			UserSelf.getInstance().state = 6;
			if (lord == 2) {
				UserSelf.getInstance().setShaixuanshunzi(true);
			}
			gameActivity.mGameManager.actionManager.only_tips();
			CardPromptUtil.promptTimes = 0;
			ClockManager.showID = 2;
			UserSelf.getInstance().tipCount = 0;
			UserSelf.getInstance().isNoBigger = false;
		}
		for (int i = 0; i < 3; i++) {
			User seatUser = gameActivity.mGameManager.seatManager
					.getUserByClientUserId(i);
			if (seatUser != null) {
				int playResIdlocal = RoomConstantFunction.getPlayState(-1);
				synchronized (seatUser) {
					// Every seat except the landlord becomes type 2 and loses its action label.
					if (seatUser.getUserId() != userId) {
						seatUser.setType(2);
						seatUser.setPlayState(playResIdlocal);
					}
				}
			}
		}
		gameActivity.mGameManager.toolBar.setTableCards(back_cards);
		gameActivity.mGameManager.toolBar.setState(true);
		Clock.timeLeft = Clock.outCardTime;
		// hasTask is set by readSpecialTask or readDownCardMultiple; when set, the task pop-up is
		// posted at the start of play.
		if (RoomData.hasTask) {
			new Msg(1029, null) {

				@Override
				public void onMsg(int what, Object obj) {
					gameActivity.mGameManager.pupManger.showTaskPop();
				}
			}.post();
		}
	}

	/**
	 * 用户出牌广播
	 * 
	 * @param preOutUserId
	 *            当前出牌用户id
	 * @param nextOutUserId
	 *            下一个出牌用户id
	 * @param cardType
	 *            当前牌类型
	 * @param cardArr
	 *            当前用户选择的出牌
	 */
	public void BCUserOutCard(int preOutUserId, int nextOutUserId,
			int cardType, ArrayList<Byte> cardArr) {
		Log.i("RoomProcessCMD->BCUserOutCard:preOutUserId:" + preOutUserId
				+ ",nextOutUserId:" + nextOutUserId + ",cardType:" + cardType);

		User user = gameActivity.mGameManager.seatManager
				.getUserByUserId(preOutUserId);
		if (user != null) {
			Log.i("roomProcessCMD.BCUserOutCard:" + user.getClientSeatId());
		}
		boolean isNewTurn = false;
		Log.i("RoomData.isNewTurn:" + "RoomData.isNewTurn" + RoomData.isNewTurn
				+ "RoomData.nextOutUserId:" + RoomData.nextOutUserId
				+ "preOutUserId:" + preOutUserId);
		// A play opens a new turn in two cases. The first is when isNewTurn and nextOutUserId are
		// both -1. The second is when BCUserPass flagged a new turn and named this player as next.
		// In that case the flag is reset to 0, so only the first play after the pass counts as
		// leading.
		if (RoomData.isNewTurn == -1 && RoomData.nextOutUserId == -1) {
			isNewTurn = true;
		} else if (RoomData.isNewTurn != 0
				&& RoomData.nextOutUserId == preOutUserId) {
			RoomData.isNewTurn = 0;
			isNewTurn = true;
		}
		Log.i("RoomData.isNewTurn:" + "isNewTurn" + isNewTurn);
		if (user != null) {
			int playResIdlocal = RoomConstantFunction.getPlayState(9);
			int handcardCount;
			int clientseatId;
			synchronized (user) {
				user.setPlayState(playResIdlocal);
				// 上次剩余牌量
				handcardCount = user.getHandcardCount();
				clientseatId = user.getClientSeatId();
			}

			int userSex = user.getSex();

			// The voice line for the play depends on the cards, the player's sex, the card type
			// and whether the play leads a turn.
			String musicKey = CardUtil.getMusicId(cardArr, userSex, cardType,
					isNewTurn);
			if (musicKey != "" && musicKey.length() > 0) {
				SoundManager.play(musicKey);
			}
			// Stored so BCUserPass can check, on the local player's turn, whether the last play
			// was type 4.
			gameActivity.mGameManager.cardManager.lastOutCardType = cardType;
			switch (cardType) {
			case 5:
				gameActivity.mGameManager.animationManager
						.addAnimation(new LianduiAnimation());
				SoundManager.play("cardtype_double_line");
				if (userSex == 1) {
					SoundManager.play("women_double");
				} else {
					SoundManager.play("man_double");
				}

				break;
			case 4:
				gameActivity.mGameManager.animationManager
						.addAnimation(new StraightAnimation());
				SoundManager.play("cardtype_one_line");
				ArrayList<Integer> temp = new ArrayList<Integer>();
				for (int i = 0; i < cardArr.size(); i++) {
					temp.add(CardUtil.byteToCardValue(cardArr.get(i)));
				}
				int index;
				Log.i("isNewTurn:" + isNewTurn + "temp.contains(14):"
						+ temp.contains(14));
				// A special voice line plays when the cards contain value 14, number exactly five,
				// and follow another play; it is picked at random from index 1 to 3. All other
				// type 4 plays use the plain voice line.
				if (!isNewTurn && temp.contains(14) && temp.size() == 5) {
					index = new Random().nextInt(3) + 1;
					if (userSex == 1) {
						SoundManager.play("women_big" + index);
					} else {
						SoundManager.play("man_big" + index);
					}
				} else {
					if (userSex == 1) {
						SoundManager.play("women_straight");
					} else {
						SoundManager.play("man_straight");
					}
				}
				break;
			case 7:
				// Type 7 shows the plane animation only with more than five cards, and type 8 only
				// with exactly 10 or 15 cards; smaller plays get the plain card sound.
				if (cardArr.size() > 5) {
					gameActivity.mGameManager.animationManager
							.addAnimation(new PlanetAnimation());
					SoundManager.play("cardtype_aircraft");
					if (userSex == 1) {
						SoundManager.play("women_plane");
					} else {
						SoundManager.play("man_plane");
					}
				} else {
					SoundManager.play("audio_out_card");
				}
				break;
			case 8:
				if (cardArr.size() == 10 || cardArr.size() == 15) {
					gameActivity.mGameManager.animationManager
							.addAnimation(new PlanetAnimation());
					SoundManager.play("cardtype_aircraft");
					if (userSex == 1) {
						SoundManager.play("women_plane");
					} else {
						SoundManager.play("man_plane");
					}
				} else {
					SoundManager.play("audio_out_card");
				}
				break;

			case 11:
				gameActivity.mGameManager.animationManager
						.addAnimation(new BombAnimation());
				SoundManager.play("cardtype_bomb");
				String musicTempKey = "";
				final int[] otherout;
				int otherCardSize = RoomInfo.getInstance()
						.getOtherCardsSendOutSize();

				// The check reads the other-player out-list before otherOutCard replaces it. When
				// it holds four cards with first equal to last, the middle two equal, and a
				// nonzero first value, the louder bomb voice key is used.
				if (otherCardSize == 4) {
					otherout = new int[4];
					RoomInfo.getInstance().ListOtherCardsSendOut(null,
							new RoomInfo.CardExc() {
								@Override
								public boolean onCardExc(Card card, int i) {
									otherout[i] = card.getCardNoTypeValue();
									return false;
								}
							});
					if (otherout[3] == otherout[0]
							&& otherout[1] == otherout[2]
							&& otherout[0] != 0) {

						musicTempKey = "big_bobm";
					}
				}
				if (musicTempKey.equals("")) {
					musicTempKey = "bobm";
				}
				if (userSex == 1) {
					musicTempKey = "women_" + musicTempKey;
				} else {
					musicTempKey = "man_" + musicTempKey;
				}
				SoundManager.play(musicTempKey);
				// Bombs and rockets both double the multiple, so a multiple of 6 becomes 12 and
				// the stake in BCGameOver doubles too.
				RoomData.multiple *= 2;
				break;
			case 12:
				gameActivity.mGameManager.animationManager
						.addAnimation(new RocketAnimation());
				SoundManager.play("cardtype_missile");
				RoomData.multiple *= 2;
				if (userSex == 1) {
					SoundManager.play("women_rocket");
				} else {
					SoundManager.play("man_rocket");
				}
				break;
			default:
				SoundManager.play("audio_out_card");
			}
			// Every play restarts the countdown with the out-card time.
			Clock.timeLeft = Clock.outCardTime;
			switch (clientseatId) {
			case 0:
				// Seat 0's cards are laid out with space_right, and the turn clock then moves to
				// seat 1.
				otherOutCard(RoomPositionConstant.space_right, cardArr);
				handcardCount -= cardArr.size();
				synchronized (user) {
					user.setHandcardCount(handcardCount);
				}
				if (handcardCount > 0) {
					ClockManager.showID = 1;
					// Three or fewer cards left turns on the card-count prompt. Exactly 2 or 1
					// also plays a voice line, and the warning sound plays in every case up to 3.
					if (handcardCount <= 3) {
						synchronized (user) {
							user.setCardCountPrompt(true);
						}
						if (handcardCount == 2) {
							if (userSex == 1) {
								SoundManager.play("women_remain_2");
							} else {
								SoundManager.play("man_remain_2");
							}
						} else if (handcardCount == 1) {
							if (userSex == 1) {
								SoundManager.play("women_remain_1");
							} else {
								SoundManager.play("man_remain_1");
							}
						}
						SoundManager.play("audio_warn");
					}
				} else {
					// A count of 0 ends the hand: the clock is hidden, the player is recorded as
					// lastWinner, and AI is switched off for the local player.
					ClockManager.showID = -1;
					RoomData.lastWinner = preOutUserId;
					User me = gameActivity.mGameManager.seatManager
							.getUserByUserId(PhpInfo.getInstance().mid);
					if (me != null) {
						me.setAi(false);
					}
				}
				break;

			case 1:
				// Seat 1 plays just before the local player, so the prompt counters and the local
				// out-list are cleared here to prepare the local turn.
				CardPromptUtil.promptTimes = 0;
				CardPromptUtil.isHas = false;
				otherOutCard(RoomPositionConstant.space_left, cardArr);
				RoomInfo.getInstance().clearMyCardsSendOut();
				UserSelf.getInstance().tipCount = 0;
				UserSelf.getInstance().isNoBigger = false;
				handcardCount -= cardArr.size();
				synchronized (user) {
					user.setHandcardCount(handcardCount);
				}
				if (handcardCount > 0) {
					// The local player still has cards, so the action buttons are enabled, the
					// state goes to 6, and the clock moves to seat 2.
					gameActivity.mGameManager.actionManager.allen_able();
					UserSelf.getInstance().state = 6;
					ClockManager.showID = 2;
					if (handcardCount <= 3) {
						synchronized (user) {
							user.setCardCountPrompt(true);
						}
						if (handcardCount == 2) {
							if (userSex == 1) {
								SoundManager.play("women_remain2");
							} else {
								SoundManager.play("man_remain2");
							}
						} else if (handcardCount == 1) {
							if (userSex == 1) {
								SoundManager.play("women_remain1");
							} else {
								SoundManager.play("man_remain1");
							}
						}
						SoundManager.play("audio_warn");
					}

					// With autotip on, a suggestion is always selected. Without it, a suggestion
					// is selected only when cardManager reports nothing bigger. Otherwise, after a
					// type 4 play, setShaixuanshunzi(true) is called if hasShunziBigger is set.
					if (RoomData.autotip) {
						UserSelf.getInstance().reSelectSendOutCard();
						UserSelf.getInstance().tipSendOutCard();
					} else {
						if (gameActivity.mGameManager.cardManager.isNoBigger()) {
							Log.i("没有大的牌  给提示");
							UserSelf.getInstance().reSelectSendOutCard();
							UserSelf.getInstance().tipSendOutCard();
						} else {
							if (cardType == 4) {
								if (UserSelf.getInstance().hasShunziBigger) {
									UserSelf.getInstance()
											.setShaixuanshunzi(true);
								}
							}
						}
					}

				} else {
					ClockManager.showID = -1;
					RoomData.lastWinner = preOutUserId;
					User me = gameActivity.mGameManager.seatManager
							.getUserByUserId(PhpInfo.getInstance().mid);
					if (me != null) {
						me.setAi(false);
					}
				}

				// Runs after the seat 1 play so a pending reconnect cleanup sees the new out-list.
				reconnectMeNotShow();
				break;

			case 2:
				// The local player just played, so it moves to state 7, dragging and
				// setShaixuanshunzi are turned off, the send flag is reset and the opponents'
				// out-list is cleared.
				UserSelf.getInstance().state = 7;
				UserSelf.getInstance().setTuoDongChuPai(false);
				UserSelf.getInstance().setShaixuanshunzi(false);
				gameActivity.mGameManager.actionManager.setIsSend(false);
				gameActivity.mGameManager.actionManager.tips_enable();
				RoomInfo.getInstance().clearOtherCardsSendOut();
				// The played cards are removed from the hand and animated as the local player's
				// out-cards.
				ArrayList<Card> tempCards = showSelfOutCard(cardArr);
				Animation animation = new CardSendOutAnimation(tempCards);
				gameActivity.mGameManager.animationManager
						.addAnimation(animation);
				handcardCount -= cardArr.size();
				synchronized (user) {
					user.setHandcardCount(handcardCount);
				}
				if (handcardCount > 0) {
					// After the local player, the clock moves to seat 0.
					ClockManager.showID = 0;
					if (handcardCount <= 3) {
						if (handcardCount == 2) {
							if (userSex == 1) {
								SoundManager.play("women_remain_2");
							} else {
								SoundManager.play("man_remain_2");
							}
						} else if (handcardCount == 1) {
							if (userSex == 1) {
								SoundManager.play("women_remain_1");
							} else {
								SoundManager.play("man_remain_1");
							}
						}
						SoundManager.play("audio_warn");
					}
				} else {
					ClockManager.showID = -1;
					RoomData.lastWinner = preOutUserId;
					User me = gameActivity.mGameManager.seatManager
							.getUserByUserId(PhpInfo.getInstance().mid);
					if (me != null) {
						me.setAi(false);
					}
				}
				// The hand lost cards, so the layout is recomputed.
				RoomInfo.getInstance().positionGenerator();
				break;
			default:
				Log.i("no user id");
				break;

			}
		}
		user = gameActivity.mGameManager.seatManager
				.getUserByUserId(nextOutUserId);
		// Clears the send flag whenever the local player moves next, even if that user is not
		// found in a seat.
		if (nextOutUserId == PhpInfo.getInstance().mid)
			gameActivity.mGameManager.actionManager.setIsSend(false);
		if (user != null) {
			int playResIdlocal = RoomConstantFunction.getPlayState(8);
			synchronized (user) {
				user.setPlayState(playResIdlocal);
			}
		}

	}

	/**
	 * 出牌错误
	 */
	public void ProcessOutCardError() {
		Log.i("RoomProcessCMD->ProcessOutCardError:");
		SoundManager.play("out_card_error");

		// The error sound plays at once; the buttons are re-enabled and the toast shown inside the
		// posted handler.
		Msg msg = new Msg(1013, null) {
			@Override
			public void onMsg(int what, Object obj) {
				gameActivity.mGameManager.actionManager.setIsSend(false);
				gameActivity.mGameManager.actionManager.allen_able();
				UtilTool.showToast(R.string.processoutcarderror);
			}
		};
		msg.post();
	}

	private void reconnectMeNotShow() {
		// One-shot after a reconnect: removes from the opponents' out-list every card sitting at
		// self_out_Y, then clears RoomData.reconnect. The loop runs from the end so removals don't
		// shift cards it has not reached yet.
		if (RoomData.reconnect) {
			RoomInfo.getInstance().ListOtherCardsSendOut(
					new RoomInfo.CardsExc() {
						@Override
						public void onCardsExc(ArrayList<Card> cards) {
							for (int i = cards.size() - 1; i >= 0; i--) {
								Card card = cards.get(i);
								if (card != null
										&& card.getPositionY() == RoomPositionConstant.self_out_Y) {
									cards.remove(card);
								}
							}
						}
					}, null);
			RoomData.reconnect = false;
		}
	}

	/**
	 * 不要操作广播
	 * 
	 * @param isNewTurn
	 *            是否是新一轮 非0: 是
	 * 
	 * @param passUserId
	 *            不要操作用户id
	 * @param nextOutUserId
	 *            下一个出牌用户id
	 * 
	 */
	public void BCUserPass(int isNewTurn, int passUserId, int nextOutUserId) {
		Log.i("RoomProcessCMD->BCUserPass:isNewTurn:" + isNewTurn
				+ ",passUserId:" + passUserId + ",nextOutUserId:"
				+ nextOutUserId);

		// 是否有新一轮的标志
		RoomData.isNewTurn = isNewTurn;
		// Both values are kept for the next BCUserOutCard, which uses them to decide whether that
		// play leads a turn.
		RoomData.nextOutUserId = nextOutUserId;

		Clock.timeLeft = Clock.outCardTime;

		User uPass = gameActivity.mGameManager.seatManager
				.getUserByUserId(passUserId);
		if (uPass != null) {
			int userSex = uPass.getSex();
			// The pass voice line is picked at random from index 1 to 3.
			int random = new Random().nextInt(3) + 1;
			if (userSex == 1) {
				SoundManager.play("women_pass" + random);
			} else {
				SoundManager.play("man_pass" + random);
			}
		}
		if (uPass != null) {
			int playResIdlocal = RoomConstantFunction.getPlayState(6);
			synchronized (uPass) {
				uPass.setPlayState(playResIdlocal);
			}
		}

		User unext = gameActivity.mGameManager.seatManager
				.getUserByUserId(nextOutUserId);
		if (unext != null) {
			int playResIdlocal = RoomConstantFunction.getPlayState(8);
			synchronized (unext) {
				unext.setPlayState(playResIdlocal);
			}
		}

		// On the local player's turn the prompt counters and the local out-list are cleared and
		// the state goes to 6. A suggestion is made only when isNewTurn is 0, since when the local
		// player leads there is no play to beat.
		if (nextOutUserId == PhpInfo.getInstance().mid) {
			reconnectMeNotShow();
			gameActivity.mGameManager.actionManager.setIsSend(false);
			gameActivity.mGameManager.actionManager.tips_enable();
			UserSelf.getInstance().state = 6;
			CardPromptUtil.promptTimes = 0;
			CardPromptUtil.isHas = false;
			UserSelf.getInstance().tipCount = 0;
			UserSelf.getInstance().isNoBigger = false;
			RoomInfo.getInstance().clearMyCardsSendOut();
			Log.i("自动提示" + RoomData.autotip);
			if (RoomData.autotip) {
				if (isNewTurn == 0) {
					UserSelf.getInstance().reSelectSendOutCard();
					UserSelf.getInstance().tipSendOutCard();
				}
			} else {
				if (gameActivity.mGameManager.cardManager.isNoBigger()) {
					if (isNewTurn == 0) {
						Log.i("没有大的牌  给提示");
						UserSelf.getInstance().reSelectSendOutCard();
						UserSelf.getInstance().tipSendOutCard();
					}
				} else {
					if (gameActivity.mGameManager.cardManager.lastOutCardType == 4) {
						if (UserSelf.getInstance().hasShunziBigger) {
							UserSelf.getInstance().setShaixuanshunzi(true);
						}
					}
				}
			}
			ClockManager.showID = 2;
		} else {
			// When the local player passed, the next mover is seat 0, so the clock moves there.
			// Otherwise the passer was seat 0 and the turn goes to seat 1.
			if (passUserId == PhpInfo.getInstance().mid) {
				UserSelf.getInstance().state = 7;
				UserSelf.getInstance().setTuoDongChuPai(false);
				UserSelf.getInstance().setShaixuanshunzi(false);
				gameActivity.mGameManager.actionManager.setIsSend(false);
				gameActivity.mGameManager.actionManager.tips_enable();
				ClockManager.showID = 0;
				UserSelf.getInstance().reSelectSendOutCard();
			} else {
				ClockManager.showID = 1;
			}
		}
		// A new turn clears lastOutCardType to -1 and empties both out-lists, so the next play has
		// nothing to beat.
		if (isNewTurn != 0) {
			gameActivity.mGameManager.cardManager.lastOutCardType = -1;
			RoomInfo.getInstance().clearMyCardsSendOut();
			RoomInfo.getInstance().clearOtherCardsSendOut();
		}
	}

	/**
	 * 游戏结束广播
	 * 
	 * @param gr
	 *            游戏结算数接口
	 * 
	 */
	public void BCGameOver(final GameResult gr) {
		System.out.println("RoomProcessCMD->BCGameOver:");
		gameActivity.mGameManager.toolBar.setState(false);
		gameActivity.mGameManager.toolBar.clearTableCards();
		// When the game is over and the room is still running, the end pop-up and result sound are
		// posted with 3000. The volume restore is posted later, with 6500, so the music stays
		// ducked while the result plays.
		if (UserSelf.getInstance().isOver && RoomData.roomRunning) {
			new Msg(1030, null) {
				@Override
				public void onMsg(int what, Object obj) {
					if (gameActivity == null || gameActivity.isFinishing()) {
						return;
					}
					System.out.println("show end pop");
					gameActivity.mGameManager.pupManger.showEndPop();
					// The local player's type (seat 2) is compared with the winner type to choose
					// the win or lose sound.
					final int userType = gameActivity.mGameManager.seatManager
							.getUserByClientUserId(2)
							.getType();
					SoundManager.setBackgroundMusicVolume(0.1f, 0.1f);
					if (gr.winnerType == userType) {
						SoundManager.play("game_win");
					} else {
						SoundManager.play("game_over");
					}
					RoomInfo.getInstance().clearMyCardsSendOut();
					RoomInfo.getInstance().clearOtherCardsSendOut();
					RoomInfo.getInstance().clearMyCards();
					gameActivity.mGameManager.newbieTipsManager.gameEnd();
				}
			}.post(3000);
			new Msg(4005, null) {
				@Override
				public void onMsg(int what, Object obj) {
					// The background volume is restored from RoomData.current_yy on a 0 to 100
					// scale; for example, 80 gives 0.8 on both channels.
					SoundManager.setBackgroundMusicVolume(
							RoomData.current_yy / 100f,
							RoomData.current_yy / 100f);
				}
			}.post(6500);
		}
		// When the game is over and the room is not running, the card lists are cleared and the
		// game manager reset at once instead of through posted messages.
		if (UserSelf.getInstance().isOver && !RoomData.roomRunning) {
			RoomInfo.getInstance().clearMyCardsSendOut();
			RoomInfo.getInstance().clearOtherCardsSendOut();
			RoomInfo.getInstance().clearMyCards();
			gameActivity.mGameManager.newbieTipsManager.gameEnd();
			gameActivity.mGameManager.reset();
		}
		// Stake per hand is multiple times base chip. For example, with multiple 6 and base chip
		// 100 the stake is 600. In mode 3 the landlord (type 1) wins or loses 1200, and each other
		// player wins or loses 600.
		int totalmoney = RoomData.multiple * RoomData.baseChip;
		int wintype = gr.winnerType;
		for (int i = 0; i < 3; i++) {
			User user = gameActivity.mGameManager.seatManager
					.getUserByClientUserId(i);
			if (RoomData.isRoomInside == 3 && user != null) {
				if (user.getType() == wintype) {
					user.setWincount_offline(user.getWincount_offline() + 1);
					if (user.getType() == 1) {
						user.setScore(totalmoney * 2);
						user.setOffline_score(user.getOffline_score()
								+ totalmoney * 2);
					} else {
						user.setScore(totalmoney);
						user.setOffline_score(user.getOffline_score()
								+ totalmoney);
					}
				} else {
					user.setLosecount_offline(user.getLosecount_offline() + 1);
					if (user.getType() == 1) {
						user.setScore(-totalmoney * 2);
						user.setOffline_score(user.getOffline_score()
								- totalmoney * 2);
					} else {
						user.setScore(-totalmoney);
						user.setOffline_score(user.getOffline_score()
								- totalmoney);
					}
				}

			}
			// Every seated user's count, prompt and label are cleared; empty slots are set to null
			// again.
			if (user != null) {
				int playResIdlocal = RoomConstantFunction.getPlayState(-1);
				synchronized (user) {
					user.setCardCountPrompt(false);
					user.setHandcardCount(0);
					user.setPlayState(playResIdlocal);
				}
			} else {
				gameActivity.mGameManager.seatManager.userSet(i, null);
			}
			// The local card-value counters are zeroed once per seat, three times in total.
			if (CardPromptUtil.myCardValue != null) {
				for (int j = 0; j < CardPromptUtil.myCardValue.length; j++) {
					CardPromptUtil.myCardValue[j] = 0;
				}
			}
		}
	}

	/**
	 * 用户AI状态变化
	 * 
	 * @param nUserId
	 *            用户id
	 * @param nAIType
	 *            AI状态 0： 解除AI 1：用户AI
	 * 
	 */
	public void BCUserAI(int nUserId, int nAIType) {
		Log.i("RoomProcessCMD->BCUserAI:nUserId:" + nUserId + ",nAIType:"
				+ nAIType);

		// The AI sound plays only when AI is switched on. Any nAIType other than 1 counts as
		// switching AI off.
		if (nAIType == 1) {
			SoundManager.play("audiouser_ai");
		}

		User user = gameActivity.mGameManager.seatManager
				.getUserByUserId(nUserId);
		// For the local player, turning AI on hands play to cardManager.userAI, and turning it off
		// re-enables the toolbar AI button.
		if (nUserId == PhpInfo.getInstance().mid) {
			if (nAIType == 1) {
				gameActivity.mGameManager.cardManager.userAI();
			} else {
				gameActivity.mGameManager.toolBar.ai.setEnable(true);
			}
		}
		if (user != null) {
			if (nAIType == 1) {
				user.setAi(true);
			} else {
				user.setAi(false);
			}
		}
	}

	public void matchLoginSuccess(int landlordTimeout, int outCardTimeout,
			int baseChip, int matchUserCount, int money, boolean b) {

		Clock.callLordTime = landlordTimeout;
		Clock.outCardTime = outCardTimeout;
		RoomData.baseChip = baseChip;
		// Match login sets room type 1 and stores the timeouts and base chip. It places a new self
		// user at client seat 2 before seat positions are laid out.
		RoomData.roomType = 1;
		UserSelf.getInstance().state = 1;
		User self = new User();
		self.setUserId(PhpInfo.getInstance().mid);
		self.setMoney(money);
		self.setClientSeatId(2);
		gameActivity.mGameManager.tableManager.positionset();
		gameActivity.mGameManager.seatManager.userSet(2, self);

	}

	public void matchStartGame(int gameTimes, int baseChip, List<User> userList) {
		Log.i("roomProcessCMD.matchStartGame>>>>>>>>>>>>>>>>>>");
		gameActivity.mGameManager.cardManager.clearAllCards();
		UserSelf.getInstance().state = 2;
		gameActivity.mGameManager.toolBar.setState(true);
		Msg msg = new Msg(new Random().nextInt(10000) + 1000, null) {
			@Override
			public void onMsg(int what, Object obj) {
				gameActivity.removeDialog(1001);
			}
		};
		msg.post();
		int userClientSeatId;
		// Reads indexes 0 to 2, so userList needs at least three entries. Seat 2 is skipped,
		// keeping the self user placed by matchLoginSuccess.
		for (int i = 0; i < 3; i++) {
			User user = userList.get(i);
			if (user != null) {
				synchronized (user) {
					userClientSeatId = user.getClientSeatId();
				}
				if (userClientSeatId != 2) {
					gameActivity.mGameManager.seatManager.userSet(
							userClientSeatId, user);
				}
			}
		}

	}

	/**
	 * 登录失败
	 * 
	 * @param errType
	 *            错误类型
	 */
	public void ProcessLoginFailed(final int errType) {
		Log.i("RoomProcessCMD->ProcessLoginFailed:errType:" + errType);
		Msg msg = new Msg(1006, errType) {
			@Override
			public void onMsg(int what, Object obj) {
				// Builds the string resource name from the error type, for example errType 3 looks
				// up "room_login_fail3". A 0 id, meaning no such resource, falls back to the
				// generic login failure text.
				int strId = LanveriaApp
						.getApplication()
						.getResources()
						.getIdentifier(
								"room_login_fail" + obj,
								"string",
								gameActivity
										.getPackageName());
				String failStr = null;
				if (strId != 0) {
					failStr = LanveriaApp.getApplication().getResources()
							.getString(strId);
				} else {
					failStr = LanveriaApp.getApplication().getResources()
							.getString(R.string.login_fail);
				}
				gameActivity.backToHall();
				// The failure text is left in UtilTool.toastTip after returning to the hall
				// instead of being shown here.
				UtilTool.toastTip = failStr;
			}
		};
		msg.post();
	}

	/**
	 * 登录房间时，金币不足
	 */

	public void ProcessLoginNotEnoughMoney(int type, int money) {
		Log.i("RoomProcessCMD->ProcessLoginNotEnoughMoney:");
		Msg msg = new Msg(1011, null) {
			@Override
			public void onMsg(int what, Object obj) {
				gameActivity.backToHall();
				UtilTool.showToast(R.string.enter_other_room);
			}
		};
		msg.post();
	}

	/**
	 * 登录时参数错误
	 * 
	 * @param tableId
	 *            房间id
	 */
	public void ProcessLoginTableError(int tableId) {
		Log.i("room id is   " + RoomData.roomId + "   " + (tableId >> 16));
		Log.i("RoomProcessCMD->ProcessLoginTableError:tableId:" + tableId);
		RoomData.roomId = tableId;
		// The server id is the upper 16 bits of the table id; for example, 0x00030007 gives server
		// 3. That server's address is requested before returning to the hall.
		RoomData.serverId = tableId >> 16;
		LanveriaApp.getApplication().getHallCmdSender()
				.queryServerIp((short) RoomData.serverId);
		Msg msg = new Msg(4101, null) {
			@Override
			public void onMsg(int what, Object obj) {
				gameActivity.backToHall();
				UtilTool.showToast(R.string.logintableerror_reenter);
			}
		};
		msg.post();
	}

	/**
	 * 离开房间成功
	 */
	public void ProcessLogoutSuccess() {
		Log.i("RoomProcessCMD->ProcessLogoutSuccess:");
		Msg msg = new Msg(1009, null) {
			@Override
			public void onMsg(int what, Object obj) {
				RoomInfo.getInstance().resetGameResult();
				// A room request of 1 keeps the player in the room; otherwise it returns to the
				// hall, with the toast shown only when the player did not leave on their own.
				if (RoomData.roomRequest != 1) {
					gameActivity.backToHall();
					if (!RoomData.isSelfOut)
						UtilTool.showToast(R.string.tipout_room);
				}

			}
		};
		msg.post();
	}

	/**
	 * 其他错误
	 * 
	 * @param errType
	 *            错误类型
	 */
	public void ProcessOtherCmdErr(final int errType) {
		Log.i("RoomProcessCMD->ProcessOtherCmdErr:");
		Msg msg = new Msg(4004, null) {
			@Override
			public void onMsg(int what, Object obj) {
				// Error type 2 shows the double-login toast and returns to the hall only when
				// roomRequest is 0; every other type always returns. Both paths stop if the
				// activity is gone or finishing.
				if (errType == 2) {
					UtilTool.showToast(R.string.double_login);
					if (gameActivity == null || gameActivity.isFinishing()) {
						return;
					}
					if (RoomData.roomRequest == 0) {
						gameActivity.backToHall();
					}
				} else {
					UtilTool.showToast(R.string.room_other_error);
					if (gameActivity == null || gameActivity.isFinishing()) {
						return;
					}
					gameActivity.backToHall();
				}
			}
		};
		msg.post();
	}

	/**
	 * 游戏中断线重连
	 * 
	 * @param mySeatId
	 *            用户座位号
	 * @param myMoney
	 *            用户游戏币
	 * @param userList
	 *            其他用户信息
	 * @param cardArr
	 *            用户手牌
	 * @param backCardArr
	 *            剩余3张地主底牌
	 * @param landlordUserId
	 *            地主用户ID
	 * @param leftTime
	 *            剩余时间
	 * @param outcardUserId
	 *            接下来出牌用户ID
	 * @param outcardTime
	 *            出牌时间
	 * @param bombTimes
	 *            炸弹倍数
	 * @param mulpipile
	 *            抢地主倍数
	 * @param baseChips
	 *            房间底注
	 * @param gameStatus
	 *            游戏状态
	 * @param playTime
	 *            游戏已进行的时间
	 */
	public void ProcessReconnectSuccessPlay(int mySeatId, int myMoney,
			List<User> userList, ArrayList<Byte> cardArr,
			byte[] backCardArr, int landlordUserId, int leftTime,
			int outcardUserId, int outcardTime, int bombTimes, int mulpipile,
			int baseChips, int gameStatus, int playTime) {
		Log.i("RoomProcessCMD->ProcessReconnectSuccessPlay:palyTime-"
				+ playTime);
		android.util.Log.i("chest",
				"ProcessReconnectSuccessPlay->playTime:" + playTime);
		// repalyTime records the elapsed time reported at reconnect so readPlayingTime can
		// subtract it. For example, with playTime 0, a reconnect with 40 gives playTime 40, and a
		// later readPlayingTime(100) gives 40 + 100 - 40 = 100.
		RoomData.repalyTime = playTime;

		RoomData.playTime += playTime;
		int temp_size = cardArr.size();

		// Requests AI type 0 from the room server as soon as the game resumes.
		gameActivity.getRoomSender().SendRequestAI(0);

		// 处理位置
		User self = new User();
		self.setServerSeatId(mySeatId);
		self.setMoney(myMoney);
		self.setClientSeatId(2);
		self.setState(2);
		self.setHandcardCount(temp_size);
		self.setAi(false);
		boolean isLord = self.getUserId() == landlordUserId;
		synchronized (self) {
			self.setType(isLord ? 1 : 2);
		}
		gameActivity.mGameManager.seatManager.userSet(2, self);

		// 处理自己的牌
		sort(cardArr);
		RoomInfo.getInstance().clearMyCards();
		final int tempSize = temp_size;
		final List<Byte> temp_cardArr = cardArr;
		// Rebuilds the hand in place: each byte gets a Card registered through addCardToCards, and
		// the card returned by getCardToCards for that byte and index is inserted at the same
		// index.
		RoomInfo.getInstance().ListMyCards(new RoomInfo.CardsExc() {
			@Override
			public void onCardsExc(ArrayList<Card> cards) {
				for (int i = 0; i < tempSize; i++) {
					Card card = new Card(temp_cardArr.get(i), 1);
					RoomInfo.getInstance().addCardToCards(
							temp_cardArr.get(i), card);
					Card c = RoomInfo.getInstance().getCardToCards(
							temp_cardArr.get(i), i);
					cards.add(i, c);
				}
			}
		}, null);
		RoomInfo.getInstance().positionGenerator();

		// 处理其它人信息

		int playerCount = userList.size();
		for (int idx = 0; idx < playerCount; ++idx) {
			User temuser = userList.get(idx);
			if (temuser != null) {
				int clientSeatId;
				synchronized (temuser) {
					// Opponents are typed 1 or 2 by comparing their id with the landlord id, then
					// stored at their own client seats.
					isLord = temuser.getUserId() == landlordUserId;
					clientSeatId = temuser.getClientSeatId();
					temuser.setType(isLord ? 1 : 2);
					temuser.setState(2);
				}
				Log.i("user cid " + clientSeatId);
				gameActivity.mGameManager.seatManager.userSet(clientSeatId,
						temuser);
			}
		}

		// 设置游戏状态
		UserSelf.getInstance().state = 2;
		gameActivity.mGameManager.toolBar.setState(true);
		// The AI toolbar button is disabled during the resumed hand.
		gameActivity.mGameManager.toolBar.ai.setEnable(false);
		// 处理时间
		if (outcardUserId != 0) {
			// call_seat falls back to 0 when the next player is not seated. If the local player
			// moves next, the reconnect cleanup runs and the state goes to 6.
			int call_seat = 0;
			User temuser = gameActivity.mGameManager.seatManager
					.getUserByUserId(outcardUserId);
			if (temuser != null) {
				synchronized (temuser) {
					call_seat = temuser.getClientSeatId();
				}
			}
			Log.i("call seat   " + call_seat);

			switch (call_seat) {
			case 0:
				ClockManager.showID = 0;
				break;
			case 1:
				ClockManager.showID = 1;
				break;
			case 2:
				reconnectMeNotShow();
				UserSelf.getInstance().state = 6;
				ClockManager.showID = 2;
				break;
			}
		}
		Clock.outCardTime = outcardTime;
		// The countdown resumes from the server's remaining time, not a full out-card time.
		Clock.timeLeft = leftTime;

		// 处理底牌
		byte[] back_cards = new byte[3];
		for (int i = 0; i < backCardArr.length; i++) {
			byte j = backCardArr[i];
			back_cards[i] = j;
		}
		RoomData.baseChip = baseChips;
		// The multiple is rebuilt as bomb times times the bid multiple; for example, 2 and 3 give
		// 6.
		RoomData.multiple = bombTimes * mulpipile;
		gameActivity.mGameManager.tableManager.positionset();
		gameActivity.mGameManager.toolBar.setTableCards(back_cards);
	}

	/**
	 * 中断重连抢地主
	 * 
	 * @param gameMode
	 *            游戏模型
	 * @param mySeatId
	 *            用户座位号
	 * @param myMoney
	 *            用户金币数
	 * @param userList
	 *            其他用户信息
	 * @param cardArr
	 *            用户手牌
	 * @param landScoreWinUserId
	 *            最近叫地主成功的用户id
	 * @param curLandScoreUserId
	 *            接下来准备叫地主的用户id
	 * @param curLandScore
	 *            最近叫地主成功的地主阶值
	 * @param leftTime
	 *            剩余时间
	 * @param outcardTime
	 *            出牌时间
	 * @param baseChips
	 *            房间底注
	 * @param playTime
	 *            游戏已进行的时间
	 */
	public void ProcessReconnectSuccessScore(int gameMode, int mySeatId,
			int myMoney, List<User> userList, ArrayList<Byte> cardArr,
			int landScoreWinUserId, int curLandScoreUserId, int curLandScore,
			int leftTime, int outcardTime, int baseChips, int playTime) {
		System.out
				.println("ProcessReconnectSuccessScore->playTime" + playTime);
		RoomData.repalyTime = playTime;
		RoomData.playTime += playTime;
		android.util.Log.i("chest",
				"RoomProcessCMD->ProcessReconnectSuccessScore:playTime:"
						+ playTime);
		gameActivity.getRoomSender().SendRequestAI(0);

		int size = cardArr.size();
		// 处理位置
		User self = new User();
		self.setServerSeatId(mySeatId);
		self.setMoney(myMoney);
		self.setClientSeatId(2);
		self.setState(2);
		self.setHandcardCount(size);
		// No landlord is chosen yet during bidding, so every seat is typed -1.
		self.setType(-1);
		gameActivity.mGameManager.seatManager.userSet(2, self);

		// 处理自己的牌
		sort(cardArr);
		RoomInfo.getInstance().clearMyCards();
		final int tempSize = size;
		final List<Byte> tempcardArr = cardArr;
		RoomInfo.getInstance().ListMyCards(new RoomInfo.CardsExc() {
			@Override
			public void onCardsExc(ArrayList<Card> cards) {
				for (int i = 0; i < tempSize; i++) {
					Card card = new Card(tempcardArr.get(i), 1);
					RoomInfo.getInstance().addCardToCards(tempcardArr.get(i),
							card);
					Card c = RoomInfo.getInstance().getCardToCards(
							tempcardArr.get(i), i);
					cards.add(i, c);
				}
			}
		}, null);
		RoomInfo.getInstance().positionGenerator();

		// 处理其它人信息
		int playerCount = userList.size();
		for (int idx = 0; idx < playerCount; ++idx) {
			User seatUser = userList.get(idx);
			if (seatUser != null) {
				int clientSeatId;
				synchronized (seatUser) {
					clientSeatId = seatUser.getClientSeatId();
					seatUser.setType(-1);
					seatUser.setState(2);
				}
				Log.i("user cid " + clientSeatId);
				gameActivity.mGameManager.seatManager.userSet(clientSeatId,
						seatUser);
			}
		}

		// 设置游戏状态
		UserSelf.getInstance().state = 2;
		gameActivity.mGameManager.toolBar.setState(true);
		// 处理时间
		if (curLandScoreUserId != 0) {
			int call_seat = 0;
			User u = gameActivity.mGameManager.seatManager
					.getUserByUserId(curLandScoreUserId);
			if (u != null) {
				synchronized (u) {
					call_seat = u.getClientSeatId();
				}
			}
			Log.i("call seat   " + call_seat);
			switch (call_seat) {
			case 0:
				ClockManager.showID = 0;
				break;
			case 1:
				ClockManager.showID = 1;
				break;
			case 2:
				// Game mode 1 puts the local bidder in state 3, the state BCLandScore uses, and
				// any other mode puts it in state 4, the state BCCallLandlord uses.
				if (gameMode == 1) {
					UserSelf.getInstance().state = 3;
				} else {
					UserSelf.getInstance().state = 4;
				}
				ClockManager.showID = 2;
				break;
			}
		}
		Clock.outCardTime = outcardTime;
		Clock.timeLeft = leftTime;
		RoomData.baseChip = baseChips;
		gameActivity.mGameManager.tableManager.positionset();
		// The multiple equals the last successful bid.
		RoomData.multiple = curLandScore;
	}

	/**
	 * 断线重连游戏停止
	 * 
	 * @param mySeatId
	 *            用户座位号
	 * @param myIsReady
	 *            用户准备状态
	 * @param myMoney
	 *            用户金币得分
	 * @param userList
	 *            其它用户信息
	 * @param baseChips
	 *            房间底注
	 * @param outcardTime
	 *            出牌时间
	 */
	public void ProcessReconnectSuccessStop(int mySeatId, int myIsReady,
			int myMoney, List<User> userList, int baseChips, int outcardTime) {
		Log.i("RoomProcessCMD->ProcessReconnectSuccessStop:");
		// All seats are cleared first, so only self and the listed users remain.
		gameActivity.mGameManager.seatManager.clearAllUser();
		User self = new User();
		self.setServerSeatId(mySeatId);
		self.setMoney(myMoney);
		self.setClientSeatId(2);
		self.setState(2);
		self.setType(-1);
		gameActivity.mGameManager.seatManager.userSet(2, self);

		int playerCount = userList.size();
		for (int i = 0; i < playerCount; ++i) {
			User user = userList.get(i);
			if (user != null) {
				int clientSeatid;
				synchronized (user) {
					clientSeatid = user.getClientSeatId();
					user.setType(-1);
					user.setState(2);
				}
				Log.i("user cid " + clientSeatid);
				gameActivity.mGameManager.seatManager.userSet(clientSeatid,
						user);
			}
		}
		// Ready flag 0 sets both the self user and UserSelf to 0, and any other value sets both to
		// 1, replacing the 2 set above.
		if (myIsReady == 0) {
			self.setState(0);
			UserSelf.getInstance().state = 0;
		} else {
			self.setState(1);
			UserSelf.getInstance().state = 1;
		}
		gameActivity.mGameManager.toolBar.setState(false);
		RoomData.baseChip = baseChips;
		Clock.outCardTime = outcardTime;
	}

	/**
	 * 服务器踢出玩家
	 */
	public void ProcessServerKickOut() {
		Log.i("RoomProcessCMD->ProcessServerKickOut:");
		// Returns to the hall with the money-mismatch toast.
		Msg msg = new Msg(1014, null) {
			@Override
			public void onMsg(int what, Object obj) {
				gameActivity.backToHall();
				UtilTool.showToast(R.string.money_notmatch);
			}
		};
		msg.post();

	}

	public void ProcessServerRetire() {
	}

	/**
	 * 收到表情
	 * 
	 * @param userId
	 *            表情发送者
	 * @param type
	 *            表情类型
	 */
	public void ProcessUserSendFace(int userId, int type) {
		Log.i("RoomProcessCMD->ProcessUserFace:" + userId + "  " + type);
		User user = gameActivity.mGameManager.seatManager
				.getUserByUserId(userId);
		// Messages from users not in a seat are dropped; otherwise the expression is drawn at the
		// sender's client seat.
		if (user != null) {
			int clientSeatId;
			synchronized (user) {
				clientSeatId = user.getClientSeatId();
			}
			gameActivity.mGameManager.expressManger
					.processRemoteGifExpression(type, clientSeatId);
		}

	}

	/**
	 * 玩家聊天
	 * 
	 * @param userId
	 *            聊天信息发送者
	 * @param msg
	 *            消息内容
	 */
	public void ProcessUserChat(int userId, String msg) {
		User user = gameActivity.mGameManager.seatManager
				.getUserByUserId(userId);
		// Chat is shown at the sender's client seat and ignored when the sender is not seated.
		if (user != null) {
			int seatId;
			synchronized (user) {
				seatId = user.getClientSeatId();
			}
			gameActivity.chat(msg, seatId);
		}
	}

	public void readPlayingTime(int time) {
		// Runs only when a chest exists: its countdown is stopped, then the hand time is added to
		// playTime. The reconnect offset is subtracted once, and repalyTime is zeroed so later
		// hands add their full time.
		if (gameActivity.mGameManager.tableManager.chest != null) {
			gameActivity.mGameManager.tableManager.chest.countDown = null;
			gameActivity.mGameManager.tableManager.chest.cancelTimeCount();
			if (RoomData.repalyTime > 0) {
				RoomData.playTime = RoomData.playTime + time
						- RoomData.repalyTime;
				RoomData.repalyTime = 0;
			} else {
				RoomData.playTime = RoomData.playTime + time;
			}
		}
		Log.i("chest游戏结束   宝箱还剩余时间" + (RoomData.stepTimes - RoomData.playTime));
		Log.i("chestRoomProcessCMD->readPlayingTime:" + time);
	}

	public void readSpecialTask(int type, int multiple) {
		Log.i("RoomProcessCMD->readSpecialTask:");
		// Stores the task type and multiple and sets hasTask, which BCStartPlayCard checks to show
		// the task pop-up.
		RoomData.task_u_mul = multiple;
		RoomData.task_u_type = type;
		RoomData.hasTask = true;
		Log.i("type  " + type + "multiple  " + multiple);
	}

	public void readDownCardMultiple(int type, int multiple) {
		Log.i("RoomProcessCMD->readCardTask:");
		// Same as readSpecialTask but for the task_d fields, which also sets hasTask.
		RoomData.task_d_mul = multiple;
		RoomData.task_d_type = type;
		RoomData.hasTask = true;
		Log.i("type  " + type + "multiple  " + multiple);
	}

	private void otherOutCard(int space, ArrayList<Byte> pokerArr) {
		// 其他人出牌
		int size = pokerArr.size();
		// The previous opponent play is cleared so the out-list holds only these cards.
		RoomInfo.getInstance().clearOtherCardsSendOut();
		final ArrayList<Card> otherout = new ArrayList<Card>();
		for (int i = 0; i < size; i++) {
			Card c = new Card(pokerArr.get(i), 2);
			// A positive space lays cards rightward from init_left. A non-positive space counts
			// back from init_right: for example, with space -20 and three cards, x is init_right -
			// 60, then - 40, then - 20.
			if (space > 0) {
				c.setPositionX(RoomPositionConstant.init_left + i * space);
			} else {
				c.setPositionX(RoomPositionConstant.init_right
						+ (size - i) * space);
			}
			c.setPositionY(RoomPositionConstant.other_out_Y);
			RoomInfo.getInstance().addOtherCardsSendOut(-1, c);
			otherout.add(c);
		}
		gameActivity.mGameManager.animationManager
				.addAnimation(new CardOtherSendOutAnimation(otherout, space));
	}

	public ArrayList<Card> showSelfOutCard(ArrayList<Byte> outCardArr) {
		final ArrayList<Card> temcards = new ArrayList<Card>();
		for (int i = 0; i < outCardArr.size(); i++) {
			final Byte boutcard = outCardArr.get(i);
			// Scans the whole hand for each played byte; every card whose type value matches is
			// dropped to the out row, lowered, scaled by 2 and collected.
			RoomInfo.getInstance().ListMyCards(null, new RoomInfo.CardExc() {
				@Override
				public boolean onCardExc(Card card, int i) {
					if (boutcard.byteValue() == card.getCardTypeValue()) {
						card.setPositionY(RoomPositionConstant.self_out_Y);
						card.setUp(false);
						card.setScale(2);
						temcards.add(card);
					}
					return true;
				}
			});
		}
		RoomInfo.getInstance().ListMyCards(new RoomInfo.CardsExc() {
			@Override
			public void onCardsExc(ArrayList<Card> cards) {
				// The collected cards are removed from the hand only after the scan, so the list
				// is not changed while it is being walked.
				cards.removeAll(temcards);
			}
		}, null);

		return temcards;
	}

	private void deleverCard(ArrayList<Byte> pokerArr) {
		sort(pokerArr);
		SoundManager.play("audio_deal_card");
		RoomInfo.getInstance().clearMyCards();
		// Exactly 17 cards are dealt, so pokerArr needs at least 17 entries. The layout is
		// recomputed after every card, with a 70 ms sleep between cards, which blocks this thread
		// for about 1.2 seconds.
		for (int i = 0; i < 17; i++) {
			Card card = new Card(pokerArr.get(i), 1);
			RoomInfo.getInstance().addCardToCards(pokerArr.get(i), card);
			Card c = RoomInfo.getInstance().getCardToCards(pokerArr.get(i), i);
			RoomInfo.getInstance().addMyCard(i, c);
			RoomInfo.getInstance().positionGenerator();
			try {
				Thread.sleep(70);
			} catch (InterruptedException e) {
				Log.e(this, e);
			}
		}
	}

	public void sort(ArrayList<Byte> pokerArr) {
		Collections.reverse(pokerArr);
		Collections.reverse(pokerArr);
	}

	private void addBackCards(ArrayList<Byte> cardArr) {
		int size = cardArr.size();
		Card c;
		for (int i = 0; i < size; i++) {
			// The landlord cards are inserted at indexes 0 to size minus 1 and then put in order
			// by the sort below.
			RoomInfo.getInstance().addCardToCards(cardArr.get(i),
					new Card(cardArr.get(i), 1));
			c = RoomInfo.getInstance().getCardToCards(cardArr.get(i), i);
			RoomInfo.getInstance().addMyCard(i, c);
		}
		RoomInfo.getInstance().ListMyCards(new RoomInfo.CardsExc() {

			@Override
			public void onCardsExc(ArrayList<Card> cards) {
				// Sorting with cardComparator and then reversing leaves the hand in descending
				// order of value, with type breaking ties.
				Collections.sort(cards, cardComparator);

				Collections.reverse(cards);
			}

		}, null);
		RoomInfo.getInstance().positionGenerator();
	}

	/**
	 * Orders by value without type, then by type. For example, values 5 and 9 give -1 and values 9
	 * and 5 give 1. With equal values, type 1 against type 2 gives -1, and equal types also give
	 * -1.
	 */
	private Comparator<Card> cardComparator = new Comparator<Card>() {
		@Override
		public int compare(Card object1, Card object2) {
			int thistype = object1.getCardType();
			int thisvalue = object1.getCardNoTypeValue();
			int othertype = object2.getCardType();
			int othervalue = object2.getCardNoTypeValue();
			int i = 1;
			if (thisvalue <= othervalue) {
				if (thisvalue == othervalue) {
					if (thistype <= othertype) {
						i = -1;
					}
				} else {
					i = -1;
				}
			}
			return i;
		}

	};
	private boolean shouldScale = false;

	public boolean isScale() {
		return shouldScale;
	}

	/**
	 * Changing the flag recomputes the card layout at once.
	 */
	public void setShouldScale(boolean flag) {
		shouldScale = flag;
		RoomInfo.getInstance().positionGenerator();
	}

}
