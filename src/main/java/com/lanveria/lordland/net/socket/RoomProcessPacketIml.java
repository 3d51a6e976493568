/*
 * Decodes room-server packets for a three-seat card game and applies them to the client. proCmd
 * first asks the socket proxy whether to abort, then routes the command number to a private
 * reader, and afterwards notifies the proxy again. Each reader calls readBegin and pulls fields in
 * a fixed wire order, so each read must match the server layout exactly. The decoded values are
 * either written into shared static state (RoomData, PhpInfo, UserSelf, RoomInfo,
 * RoomPositionConstant) or passed to RoomProcessCMD, which acts on them. Seat mapping depends on
 * setPositionOffset having run, which happens at login and at reconnect.
 */
package com.lanveria.lordland.net.socket;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.common.Msg;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.entity.Card;
import com.lanveria.lordland.entity.GameResult;
import com.lanveria.lordland.entity.User;
import com.lanveria.lordland.manager.SoundManager;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.controller.RoomProcessCMD;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.util.UtilTool;

import java.util.ArrayList;

/**
 * Decoding happens here and reactions are delegated, so both fields are bound to the same activity
 * for the whole lifetime of the instance.
 */
public class RoomProcessPacketIml {
	private GameBaseActivity gameActivity;
	/**
	 * Built once in the constructor from the same activity. Most readers end by handing their
	 * decoded values to this object.
	 */
	private RoomProcessCMD _gameProceess;

	public RoomProcessPacketIml(GameBaseActivity ga) {
		this.gameActivity = ga;
		this._gameProceess = new RoomProcessCMD(ga);
	}

	/**
	 * 按命令号分发房间数据包
	 * 
	 * @param packet
	 * @param cmd
	 */
	public void proCmd(DataPacket packet, int cmd) {
		// A true result from the proxy skips both the handler and the socketproxyExcuteAfter call
		// at the end of this method.
		boolean isAbort = LanveriaApp.getApplication().getSocketProxy()
				.socketproxyExcuteBefore(cmd);
		if (isAbort)
			return;

		switch (cmd) {
		/** 收到用户登录成功包 */
		case 4103:
			loginSuccess(packet);
			break;
		/** 收到用户登录失败 */
		case 4101:
			loginFailed(packet);
			break;
		/** 收到用户退出成功包 */
		case 4104:
			logoutSuccess(packet);
			break;
		/** 游戏中途断线重连成功包 */
		case 4105:
			userReconnect(packet);
			break;
		/** 其他命令出错 */
		case 4102:
			otherCmdErr(packet);
			break;
		/** 玩家聊天 */
		case 4099:
			userChat(packet);
			break;
		/** 玩家发送表情 **/
		case 4100:
			userSendFace(packet);
			break;
		/** 系统发牌 */
		case 16385:
			ServerDealCard(packet);
			break;
		/** 服务器踢人 */
		case 16388:
			serverKickOut(packet);
			break;
		/** 出牌不符合规则 */
		case 16386:
			outCardError(packet);
			break;
		/** 服务器认输 */
		case 16390:
			serverRetire(packet);
			break;
		/** 读取用户显示卡牌 */
		case 4111:
			readUserShow(packet);
			break;
		/** 其他登录成功包 */
		case 4109:
			BCOtherUserLogin(packet);
			break;
		/** 收到有其他玩家退出包 */
		case 4110:
			BCUserLogout(packet);
			break;
		/** 其他玩家准备 */
		case 24577:
			BCUserready(packet);
			break;
		/** 开始游戏 */
		case 24578:
			BCStartGame(packet);
			break;
		/** 轮到出牌人叫分 */
		case 24579:
			BCLandScore(packet);
			break;
		/** 通知抢地主是否有效 **/
		case 24585:
			BCCallLandlord(packet);
			break;
		/** 开始出牌 */
		case 24580:
			BCStartPlayCard(packet);
			break;
		/** 出牌 */
		case 24581:
			BCUserOutCard(packet);
			break;
		/** 玩家不出 */
		case 24582:
			BCUserPass(packet);
			break;
		/** 玩家托管 */
		case 24583:
			BCUserAI(packet);
			break;
		case 24584:
			// 回合结束,三家结算界面
			BCGameOver(packet);
			break;
		case 24586:
			/**
			 * 读取特殊任务状态及倍数
			 */
			readSpecialTask(packet);
			break;
		case 24587:
			/**
			 * 地主底牌倍率
			 */
			readDownCardMultiple(packet);
			break;
		case 16393:
			/**
			 * 新房间桌满
			 */
			newRoomFull(packet);
			break;
		case 16394:
			/**
			 * 读取房间游戏时间信息
			 */
			readPlayingTime(packet);
			break;
		case 24589:
			// 24589 reads nothing, but unlike the default branch it still reaches the after-hook
			// below.
			break;
		default:
			Log.i(this, "未处理命令" + RoomCommand.toString(cmd));
			// Unknown commands return here, so socketproxyExcuteAfter runs only for commands
			// listed in the switch.
			return;
		}
		LanveriaApp.getApplication().getSocketProxy()
				.socketproxyExcuteAfter(cmd);
	}

	/**
	 * 玩家登录成功
	 * 
	 * @param packet
	 */
	private void loginSuccess(DataPacket packet) {
		// When the activity is gone or finishing, the packet is left unread and no seat or card
		// state changes.
		if (gameActivity == null || gameActivity.isFinishing()) {
			return;
		}
		// Cards are cleared before seats are filled from the new login, so nothing from an earlier
		// table is left on screen.
		gameActivity.mGameManager.cardManager.clearAllCards();

		// newRoomFull counts against this value. After a reset, the first and second "full"
		// replies each request a new room, and the third one (count 3) stops retrying.
		RoomData.loginNewRoomTimes = 0;// 重置成功登录的房间次数

		new Msg(820010, 0) {
			@Override
			public void onMsg(int what, Object obj) {
				if (gameActivity != null) {
					gameActivity.isFinishing();
				}
			}
		}.post();

		/** 修除进入游戏页loading菊花 */
		UtilTool.removeFullScreenLoadingBar();
		UtilTool.reportFullDialog("success");

		SoundManager.play(true);

		Log.i("RoomLoginSucess");
		// Header layout is int baseChips, short pokertype, int own server seat, int money, then an
		// int player count followed by per-player records.
		packet.readBegin();
		int baseChips = packet.readInt();
		RoomData.pokertype = packet.readShort();
		int mySeatId = packet.readInt();
		int myMoney = packet.readInt();
		PhpInfo.getInstance().money = myMoney;

		// The offset must be set before getSeatOffset is called in the loop below; otherwise other
		// players would be mapped with the previous table's offset.
		RoomPositionConstant.setPositionOffset(mySeatId);
		User self = new User();
		self.setServerSeatId(mySeatId);
		self.setMoney(myMoney);
		// The local player always sits at client seat 2. Other seats come from getSeatOffset.
		self.setClientSeatId(2);
		Log.i(gameActivity == null);
		gameActivity.mGameManager.seatManager.userSet(2, self);
		RoomData.baseChip = baseChips;
		// 设置地主牌倍数底框位置
		gameActivity.mGameManager.tableManager.positionset();

		// Each record is int userId, int seatId, int ready flag, string info, int money, read in
		// that order.
		int playerCount = packet.readInt(); // 玩家数
		for (int i = 0; i < playerCount; i++) {
			int userId = packet.readInt(); // 用户id
			int seatId = packet.readInt(); // 位置号
			int isready = packet.readInt(); // 是否准备状态
			String userInfo = packet.readString(); // 玩家信息
			Log.i(userInfo);
			int money = packet.readInt();
			int clientSeatId = RoomPositionConstant.getSeatOffset(seatId);
			User user = new User(userId, seatId, isready, userInfo, money);
			user.setServerSeatId(seatId);
			user.setClientSeatId(clientSeatId);

			user.setMoney(money);
			user.setUserId(userId);
			// Any nonzero ready flag becomes state 1, and zero becomes state 0.
			int state = isready == 0 ? 0 : 1;
			user.setState(state);
			gameActivity.mGameManager.seatManager.userSet(
					user.getClientSeatId(), user);
		}

		// roomType is set by readUserShow (command 4111). When it equals 2, the client marks
		// itself with state 1 and sends ready without waiting for the player.
		if (RoomData.roomType == 2) {
			UserSelf.getInstance().state = 1;
			gameActivity.getRoomSender().SendReady();
		} else {
			UserSelf.getInstance().state = 0;
		}
		// Sent last, after every seat has been filled.
		LanveriaApp.getApplication().getHallCmdSender()
				.enterRoom(PhpInfo.getInstance().mid, RoomData.roomId);
	}

	/**
	 * 登陆失败
	 * 
	 * @param packet
	 */
	private void loginFailed(DataPacket packet) {
		// Only codes 6 and 9 carry extra fields: a table id for 6, and a type and money for 9. Any
		// other code is forwarded as-is with no further reads.
		packet.readBegin();
		int errType = packet.readInt(); // 错误原因
		if (errType == 6) {
			int tableId = packet.readInt();
			_gameProceess.ProcessLoginTableError(tableId);
		}
		// 是否弹出快速开始的界面
		else if (errType == 9) {
			int type = packet.readInt(); // 类型 0：显示普通界面
											// 1:显示快速开始下限

			int money = packet.readInt(); // 财富值
			_gameProceess.ProcessLoginNotEnoughMoney(type, money);
		} else {
			_gameProceess.ProcessLoginFailed(errType);
		}
	}

	/**
	 * 玩家退出成功
	 * 
	 * @param packet
	 */
	private void logoutSuccess(DataPacket packet) {
		packet.readBegin();

		// The privateHall flag is cleared before the logout is handled.
		RoomData.privateHall = false;

		_gameProceess.ProcessLogoutSuccess();
	}

	/**
	 * 游戏断线重连
	 * 
	 * @param packet
	 */
	private void userReconnect(DataPacket packet) {
		// Unlike loginSuccess, this reader has no activity guard. Seat fields arrive as shorts,
		// and own money is taken from PhpInfo rather than from the packet.
		SoundManager.play(true);

		packet.readBegin();
		RoomData.pokertype = packet.readShort();
		int mySeatId = packet.readShort();
		RoomPositionConstant.setPositionOffset(mySeatId);
		int myIsready = packet.readShort();
		int myMoney = PhpInfo.getInstance().money;

		ArrayList<User> userList = new ArrayList<User>();
		// Each player record is int userId, short seat, short isAi, short hand count, string info,
		// short ready.
		int playerCount = packet.readShort();

		gameActivity.mGameManager.newbieTipsManager.gameStart();

		for (int i = 0; i < playerCount; i++) {
			int userId = packet.readInt();

			int seatId = packet.readShort();
			int isAi = packet.readShort();
			int handcardCount = packet.readShort();
			String userInfo = packet.readString();
			int isready = packet.readShort();
			Log.i(seatId + userInfo);
			User userInfoArr = new User(userId, seatId, isAi, handcardCount,
					userInfo, isready, -1);

			// 设置用户信息的userId seatId 收牌数 剩余牌数
			userInfoArr.setClientSeatId(RoomPositionConstant
					.getSeatOffset(seatId));
			userInfoArr.setHandcardCount(handcardCount);
			userList.add(userInfoArr);
		}

		// Base chips and out-card time follow the player list. Then gameStatus selects which tail
		// layout, if any, is read next.
		int baseChips = packet.readInt();
		int outcardTime = packet.readShort();

		int gameStatus = packet.readShort();
		// Statuses 0 and 4 have no tail. Status 1 carries the hand and calling state. Status 2
		// carries the hand, three bottom cards, play state and three played piles. Any other value
		// reads nothing and calls no handler.
		switch (gameStatus) {
		case 0:
		case 4:
			// 恢复到房间内状态
			_gameProceess.ProcessReconnectSuccessStop(mySeatId, myIsready,
					myMoney, userList, baseChips, outcardTime);
			break;
		case 1:
			// 恢复到叫分状态
			ArrayList<Byte> cardArr = new ArrayList<Byte>();
			// 手牌
			int cardCount = packet.readShort();
			for (int i = 0; i < cardCount; i++) {
				byte cnum = packet.readByte();
				cardArr.add(cnum);
			}
			int gameMode = packet.readInt();
			int landScoreWinUserId = packet.readInt();
			int curLandScoreUserId = packet.readInt();
			int curLandScore = packet.readShort();
			int leftTime = packet.readShort();
			// 获得叫分时间
			int playtime = packet.readShort();
			Log.i("gameMode  " + gameMode + "cardArr  " + cardArr + "playtime:"
					+ playtime);
			_gameProceess.ProcessReconnectSuccessScore(gameMode, mySeatId,
					myMoney, userList, cardArr, landScoreWinUserId,
					curLandScoreUserId, curLandScore, leftTime, outcardTime,
					baseChips, playtime);
			break;
		case 2:
			// 恢复到出牌状态
			cardArr = new ArrayList<Byte>();
			// The bottom cards are always read as exactly three bytes.
			byte[] backCardArr = new byte[3];
			// 手牌
			cardCount = packet.readShort();
			for (int i = 0; i < cardCount; i++) {
				byte cnum = packet.readByte();
				cardArr.add(cnum);
			}

			// 底牌
			for (int i = 0; i < 3; i++) {
				byte cnum = packet.readByte();
				backCardArr[i] = cnum;
			}
			int landlordUserId = packet.readInt();
			int outcardUserId = packet.readInt();

			leftTime = packet.readShort();

			int bombTimes = packet.readShort();
			int multipile = packet.readShort();
			// 获得出牌时间
			int palytime = packet.readShort();

			// 收到顺牌
			RoomInfo.getInstance().clearOtherCardsSendOut();
			// i runs over server seats 0 to 2. Each pile begins with a short card count and is
			// placed at the client seat mapped from i.
			for (int i = 0; i < 3; i++) {
				int outCardcount = packet.readShort();
				int seatid = RoomPositionConstant.getSeatOffset(i);

				// Client seat 1 uses space_left and every other seat uses space_right. The sign of
				// space then picks the left-anchored or right-anchored layout below.
				int space;
				if (seatid == 1)
					space = RoomPositionConstant.space_left;
				else
					space = RoomPositionConstant.space_right;

				for (int j = 0; j < outCardcount; j++) {
					byte cardvalue = packet.readByte();
					Card c = new Card(cardvalue, 2);

					if (seatid == 2) {
						// Own cards are centred on screen. For example, with screenWidth 800,
						// cardWidth 100, 3 cards and space 20, the base is (800 − 70 − 40) / 2 =
						// 345. That gives x values of 405, 385 and 365 for j = 0, 1 and 2, so
						// later cards step left.
						c.setPositionX((RoomPositionConstant.screenWidth
								- RoomPositionConstant.cardWidth * 0.7f - (outCardcount - 1)
								* space)
								/ 2
								+ (outCardcount - j) * space);
						c.setPositionY(RoomPositionConstant.self_out_Y);
					} else {
						// A positive space grows rightward from init_left. Otherwise cards are
						// placed from init_right offset by (count − j) × space.
						if (space > 0) {
							c.setPositionX(RoomPositionConstant.init_left + j
									* space);
						} else {
							c.setPositionX(RoomPositionConstant.init_right
									+ (outCardcount - j) * space);
						}
						c.setPositionY(RoomPositionConstant.other_out_Y);
					}
					RoomInfo.getInstance().addOtherCardsSendOut(-1, c);
				}
			}
			// Both flags are set before the play-state handler runs, so it sees a reconnect with
			// no card animation pending.
			RoomData.reconnect = true;
			RoomData.isCardAniEnded = true;
			_gameProceess.ProcessReconnectSuccessPlay(mySeatId, myMoney,
					userList, cardArr, backCardArr, landlordUserId, leftTime,
					outcardUserId, outcardTime, bombTimes, multipile,
					baseChips, gameStatus, palytime);
			break;
		}
	}

	/**
	 * 其他命令出错
	 * 
	 * @param packet
	 */
	private void otherCmdErr(DataPacket packet) {
		packet.readBegin();
		int errType = packet.readInt();
		_gameProceess.ProcessOtherCmdErr(errType);
	}

	/**
	 * 新房间已满的命令
	 * 
	 * @param packet
	 */
	private void newRoomFull(DataPacket packet) {
		Log.i("新房间已满");
		// Incremented before the check, so requests go out only at counts 1 and 2. loginSuccess
		// resets the count.
		++RoomData.loginNewRoomTimes;
		if (RoomData.loginNewRoomTimes < 3)
			LanveriaApp.getApplication().getHallCmdSender().requestNewRoom();
	}

	/**
	 * 其他玩家登陆
	 * 
	 * @param packet
	 */
	private void BCOtherUserLogin(DataPacket packet) {
		packet.readBegin();
		int userId = packet.readInt();
		int seatId = packet.readInt();
		int isready = packet.readInt();
		String userInfo = packet.readString();
		int money = packet.readInt();
		_gameProceess.BCOtherUserLogin(userId, seatId, isready, userInfo, money);
	}

	/**
	 * 其他玩家退出成功
	 * 
	 * @param packet
	 */
	private void BCUserLogout(DataPacket packet) {
		packet.readBegin();
		int seatId = packet.readInt();

		_gameProceess.BCUserLogout(seatId);
	}

	/**
	 * 其他玩家准备
	 * 
	 * @param packet
	 */
	private void BCUserready(DataPacket packet) {
		packet.readBegin();
		int userId = packet.readInt();

		_gameProceess.BCUserReady(userId);
	}

	/**
	 * 服务器发牌
	 * 
	 * @param packet
	 */
	private void ServerDealCard(DataPacket packet) {
		ArrayList<Byte> cardArr = new ArrayList<Byte>();
		packet.readBegin();
		// Layout is a short count followed by one byte per card.
		int cardCount = packet.readShort();
		for (int i = 0; i < cardCount; i++) {
			byte card = packet.readByte();
			cardArr.add(card);
		}
		_gameProceess.ProcessDealCard(cardArr);
	}

	/**
	 * 用户聊天
	 * 
	 * @param packet
	 */
	private void userChat(DataPacket packet) {
		packet.readBegin();
		int userId = packet.readInt(); // 用户ID
		String msg = packet.readString(); // 聊天内容
		// A chat with a null or empty text, or with a negative user id, is logged and dropped.
		if (msg == null || msg.length() == 0 || userId < 0) {
			Log.e(this, "null chat msg");
			return;
		}
		_gameProceess.ProcessUserChat(userId, msg);
	}

	/**
	 * 用户发表情
	 * 
	 * @param packet
	 */
	private void userSendFace(DataPacket packet) {
		packet.readBegin();
		int userId = packet.readInt(); // 用户ID
		int type = packet.readInt(); // 表情
		// A face type of zero or less, or a negative user id, is dropped without any log.
		if (type <= 0 || userId < 0) {
			return;
		}
		_gameProceess.ProcessUserSendFace(userId, type);
	}

	/**
	 * 出牌不符合规则
	 * 
	 * @param packet
	 */
	private void outCardError(DataPacket packet) {
		packet.readBegin();

		_gameProceess.ProcessOutCardError();
	}

	/**
	 * 服务器踢人
	 * 
	 * @param packet
	 */
	private void serverKickOut(DataPacket packet) {
		packet.readBegin();

		_gameProceess.ProcessServerKickOut();
	}

	/**
	 * 服务器认输
	 * 
	 * @param packet
	 */
	private void serverRetire(DataPacket packet) {
		packet.readBegin();
		_gameProceess.ProcessServerRetire();
	}

	/**
	 * 本局游戏开始
	 * 
	 * @param packet
	 */
	private void BCStartGame(DataPacket packet) {
		packet.readBegin();
		int landlordTimeout = packet.readInt();
		int outCardTimeout = packet.readInt();
		_gameProceess.BCStartGame(landlordTimeout, outCardTimeout);
	}

	/**
	 * 轮到出牌人叫分
	 * 
	 * @param packet
	 */
	private void BCLandScore(DataPacket packet) {
		packet.readBegin();

		int preScoreUserId = packet.readInt();
		int preScore = packet.readInt();
		int nextScoreUserId = packet.readInt();
		_gameProceess.BCLandScore(preScoreUserId, preScore, nextScoreUserId);
	}

	/**
	 * 通知抢地主是否有效
	 * 
	 * @param packet
	 */
	private void BCCallLandlord(DataPacket packet) {
		packet.readBegin();
		int preActionUserId = packet.readInt();
		int preAction = packet.readInt();
		int nextActionUserId = packet.readInt();
		_gameProceess.BCCallLandlord(preActionUserId, preAction, nextActionUserId);
	}

	/**
	 * 开始出牌
	 * 
	 * @param packet
	 */
	private void BCStartPlayCard(DataPacket packet) {
		ArrayList<Byte> cardArr = new ArrayList<Byte>();
		packet.readBegin();
		int seatId = packet.readInt();
		int cardCount = packet.readShort();
		for (int i = 0; i < cardCount; i++) {
			byte cadr = packet.readByte();
			cardArr.add(cadr);
		}
		_gameProceess.BCStartPlayCard(seatId, cardArr);
	}

	/**
	 * 出牌
	 * 
	 * @param packet
	 */
	private void BCUserOutCard(DataPacket packet) {
		ArrayList<Byte> cardArr = new ArrayList<Byte>();
		packet.readBegin();
		int preOutUserId = packet.readInt();
		int nextOutUserId = packet.readInt();
		byte cardType = packet.readByte();
		// Unlike the other card readers, the count here is a single byte.
		int cardCount = packet.readByte();
		for (int i = 0; i < cardCount; i++) {
			byte card = packet.readByte();
			cardArr.add(card);
		}
		_gameProceess.BCUserOutCard(preOutUserId, nextOutUserId, cardType,
				cardArr);
	}

	/**
	 * 玩家不出
	 * 
	 * @param packet
	 */
	private void BCUserPass(DataPacket packet) {
		packet.readBegin();
		int isNewTurn = packet.readInt();
		int passUserId = packet.readInt();
		int nextOutUserId = packet.readInt();
		_gameProceess.BCUserPass(isNewTurn, passUserId, nextOutUserId);
	}

	/**
	 * 玩家托管
	 * 
	 * @param packet
	 */
	private void BCUserAI(DataPacket packet) {
		packet.readBegin();
		int nUserId = packet.readInt();
		int nAIType = packet.readInt();
		_gameProceess.BCUserAI(nUserId, nAIType);
	}

	/**
	 * 回合结束,三家结算界面
	 * 
	 * @param packet
	 */
	private void BCGameOver(DataPacket packet) {
		// The self state is set before any game-over fields are read.
		UserSelf.getInstance().state = 8;

		// The six header ints are written straight into the shared GameResult, which is then
		// passed to BCGameOver below.
		GameResult gr = gameActivity.mGameManager.gameResult;
		packet.readBegin();
		gr.basechip = packet.readInt();
		gr.callScore = packet.readInt();
		gr.bombCount = packet.readInt();
		gr.springCount = packet.readInt();
		gr.totalMultiple = packet.readInt();
		gr.winnerType = packet.readInt();

		ArrayList<Card> card1 = new ArrayList<Card>();
		ArrayList<Card> card2 = new ArrayList<Card>();

		// Three records follow, each int userid, int score, int online, int level, short card
		// count, then that many card bytes.
		for (int i = 0; i < 3; i++) {
			int userid = packet.readInt();
			int getscore = packet.readInt();
			int online = packet.readInt(); // 是否在线 0 断线 1 在线
			int level = packet.readInt();
			int cardCount = packet.readShort();
			Log.i("  *userid" + userid + "  *getscore" + getscore + "  *online"
					+ online + "  *level" + level + "  *cardCount" + cardCount);
			User u = gameActivity.mGameManager.seatManager
					.getUserByUserId(userid);
			if (u != null) {
				int clientSeat;
				// The user object is locked while its seat is read and its score is written.
				synchronized (u) {
					clientSeat = u.getClientSeatId();
					u.setScore(getscore);
				}
				for (int j = 0; j < cardCount; j++) {
					byte cardValue = packet.readByte();
					Card card = new Card(cardValue, 2);
					// The last winner's cards are not shown. Seat 1 goes to card2 and is laid out
					// from the left; seat 0 goes to card1 and is laid out from the right. For
					// example, with 2 cards, j = 0 is offset by 2 × space and j = 1 by 1 × space.
					// Seat 2 cards are read but not kept.
					if (userid != RoomData.lastWinner) {
						switch (clientSeat) {
						case 1:
							card.setPositionX(RoomPositionConstant.result_init_left
									+ j
									* RoomPositionConstant.result_space_left);
							card.setPositionY(RoomPositionConstant.result_other_out_Y);
							card2.add(card);
							break;
						case 0:
							card.setPositionX(RoomPositionConstant.result_init_right
									+ (cardCount - j)
									* RoomPositionConstant.result_space_right);
							card.setPositionY(RoomPositionConstant.result_other_out_Y);
							card1.add(card);
							break;
						default:
							break;
						}
					}
				}
			} else {
				// 跳过未找到用户的手牌，保持后续字段读取位置正确
				for (int j = 0; j < cardCount; j++) {
					packet.readByte();
				}
			}
		}
		gr.addCard(card1, card2);
		// 赋值用户数组
		RoomInfo.getInstance().initUserArray();
		// A second block of three ints gives each player's total money, indexed by server seat 0
		// to 2.
		for (int i = 0; i < 3; ++i) {
			int totall = packet.readInt();
			User user = gameActivity.mGameManager.seatManager
					.getUserByServerUserid(i);
			if (user != null) {
				int userid = 0;
				synchronized (user) {
					user.setMoney(totall);
					userid = user.getUserId();
					// 赋值用户数组
					try {
						// A clone is stored in RoomInfo at the mapped client seat. If cloning
						// fails, that seat is simply not copied.
						User userCopy = user.clone();
						RoomInfo.getInstance().copyToUserArray(userCopy,
								RoomPositionConstant.getSeatOffset(i));
					} catch (CloneNotSupportedException e) {
					}
				}
				// For the local player, the global money is updated and AI mode is turned off.
				if (userid == PhpInfo.getInstance().mid) {
					PhpInfo.getInstance().money = totall;
					user.setAi(false);
				}
			}
		}
		// isOver and the standings are set before the result is handed on, so the handler sees
		// completed data.
		UserSelf.getInstance().isOver = true;
		gr.updateStandings();
		_gameProceess.BCGameOver(gr);
		// Each game over while newbie mode is on advances schedule by one. Newbie mode is switched
		// off once schedule reaches 5.
		if (gameActivity.isnewbieon) {
			gameActivity.schedule++;
			if (gameActivity.schedule >= 5) {
				gameActivity.isnewbieon = false;
			}
		}
	}

	/**
	 * 读取特殊任务状态及倍数
	 * 
	 * @param packet
	 */
	private void readSpecialTask(DataPacket packet) {
		packet.readBegin();
		// Layout is two shorts, type then multiple. readDownCardMultiple uses the same layout.
		int type = packet.readShort();
		int multiple = packet.readShort();
		_gameProceess.readSpecialTask(type, multiple);
	}

	/**
	 * 地主底牌倍率
	 * 
	 * @param packet
	 */
	private void readDownCardMultiple(DataPacket packet) {
		packet.readBegin();
		int type = packet.readShort();
		int multiple = packet.readShort();
		_gameProceess.readDownCardMultiple(type, multiple);
	}

	/**
	 * 读取房间游戏进行时间
	 * 
	 * @param packet
	 */
	private void readPlayingTime(DataPacket packet) {
		packet.readBegin();
		// A single int with the playing time.
		int time = packet.readInt();
		_gameProceess.readPlayingTime(time);
	}

	/**
	 * 读取用户显示卡牌
	 * 
	 * @param packet
	 */
	private void readUserShow(DataPacket packet) {
		packet.readBegin();
		short iCallShowCards = packet.readShort();
		short iGameType = packet.readShort();
		Log.i("roomProcessPacketImpl.readUserShow:" + iCallShowCards + ","
				+ iGameType);
		// Only the game type is kept. loginSuccess reads it to decide whether to send ready
		// automatically.
		RoomData.roomType = iGameType;
	}
}
