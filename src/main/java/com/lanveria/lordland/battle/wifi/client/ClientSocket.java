/*
 * Client side of a Wi-Fi card battle. It wraps a SocketBase connection and turns each JSON packet
 * the server pushes into a RoomProcessCMD call or a direct update of the game manager, seat
 * manager and room data. It also builds outgoing JSON requests for login, ready, calling, playing
 * cards, passing, auto-play, chat and faces. processDataPacket dispatches on the integer "cmd"
 * field, and every field is read with opt* getters, so a missing key yields 0, an empty string or
 * null instead of an exception. The login-success handler sets the seat offset and fills the seat
 * table, and later seat conversions and the game-over lookup rely on both. UI work is posted to
 * the activity with runOnUiThread.
 */
package com.lanveria.lordland.battle.wifi.client;

import com.lanveria.lordland.battle.wifi.JsonUtil;
import com.lanveria.lordland.battle.wifi.SocketBase;
import com.lanveria.lordland.battle.wifi.SocketEvent;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.entity.Card;
import com.lanveria.lordland.entity.GameResult;
import com.lanveria.lordland.entity.User;
import com.lanveria.lordland.manager.SoundManager;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.GameStatsReporter;
import com.lanveria.lordland.net.controller.RoomProcessCMD;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.util.UtilTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientSocket extends SocketBase {
	RoomProcessCMD roomProcessCmd;
	GameBaseActivity gameActivity;

	/**
	 * 创建一个socket
	 * 
	 * @param activity
	 *            游戏界面,主要是供发送 事件时进行跳转的位置
	 * @param socketEvent
	 *            消息接收处理的回调事件
	 */
	public ClientSocket(GameBaseActivity activity, String ip,int port, SocketEvent socketEvent) {
		super(ip,port,socketEvent);
		this.gameActivity = activity;
		roomProcessCmd = new RoomProcessCMD(activity);
		// The disconnect handler shows a toast and returns to the hall on the UI thread; it is
		// kept in a final field so add and remove can register and clear the same instance.
		onSocketCloseListener = new OnSocketCloseListener() {
			@Override
			public void onDisconnect() {
				gameActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UtilTool.showToast("失去与服务器的连接");
						gameActivity.backToHall();
					}
				});
			}
		};
		// The handler is registered by default, and removeOnSocketCloseListener clears it by
		// setting null.
		addOnSocketCloseListener();
	}

	final SocketBase.OnSocketCloseListener onSocketCloseListener;
	
	public void addOnSocketCloseListener(){
		this.setOnSocketCloseListener(onSocketCloseListener);
	}
	public void removeOnSocketCloseListener(){
		this.setOnSocketCloseListener(null);
	}
	
	@Override
	protected void onFail() {
		Log.i("clientSocket.onFail");
		gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UtilTool.showToast("连接失败");
				// The close listener is detached before returning to the hall, so the disconnect
				// handler from the constructor is no longer set on this socket.
				removeOnSocketCloseListener();
				gameActivity.backToHall();
			}
		});
	}

	@Override
	protected void onSendFail(byte[] buffer) {
		Log.i("clientSocket.onSendFail");
	}
	

	@Override
	protected void processDataPacket(JSONObject json) {
		Log.i("收到服务器命令：" + json);
		// A packet without "cmd" yields 0 and, like any unlisted code, falls to default and is
		// ignored.
		int cmd = json.optInt("cmd");
		switch (cmd) {
		case 2001:
			loginsuccess(json);
			break;
		case 2002:
			userlogin(json);
			break;
		case 2003:
			userprepare(json);
			break;
		case 2004:
			start(json);
			break;
		case 2005:
			delive(json);
			break;
		case 2006:
			call(json);
			break;
		case 2007:
			play(json);
			break;
		case 2008:
			outcards(json);
			break;
		case 2009:
			outcarderr();
			break;
		case 2010:
			ai(json);
			break;
		case 2011:
			pass(json);
			break;
		case 2012:
			gameover(json);
			break;
		case 2014:
			userLogout(json);
			break;
		case 2015:
			chat(json);
			break;
		case 2016:
			face(json);
			break;
		case 2017:
			aiFailure();
			break;
		default:
			break;
		}
	}
	private void face(JSONObject json) {
		int userId = json.optInt("userId");
		int faceId = json.optInt("faceId");
		roomProcessCmd.ProcessUserSendFace(userId, faceId);
	}
	private void chat(JSONObject json) {
		int userId = json.optInt("userId");
		String msg = json.optString("msg");
		roomProcessCmd.ProcessUserChat(userId, msg);
	}
	private void loginsuccess(JSONObject json) {
		try {
			// This blocks the calling thread for two seconds before the loading bar is removed; an
			// interrupt is only printed, and processing goes on.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UtilTool.removeFullScreenLoadingBar();
			}
		});
		int baseChip = json.optInt("baseChip");
		int myseatId = json.optInt("seatId");
		// Cards left from a previous game are cleared before anyone is seated.
		gameActivity.mGameManager.cardManager.clearAllCards();
		RoomData.loginNewRoomTimes = 0;
		SoundManager.play(true);
		Log.i("RoomLoginSucess");
		// This must run before the loop below, because getSeatOffset converts server seats using
		// this offset.
		RoomPositionConstant.setPositionOffset(myseatId);
		User self = new User();
		self.setServerSeatId(myseatId);// 服务器座位号
		self.setMoney(10000);
		// The local player always occupies client seat 2, with money fixed at 10000, whatever the
		// server seat is.
		self.setClientSeatId(2); // 客户端座位号
		Log.i(gameActivity == null);
		gameActivity.mGameManager.seatManager.userSet(2, self);
		RoomData.baseChip = baseChip;
		JSONArray array = json.optJSONArray("users");
		// A missing "users" array gives zero iterations and leaves only the local player seated;
		// null entries are skipped.
		int playerCount = array == null ? 0 : array.length();
		for (int i = 0; i < playerCount; i++) {
			JSONObject obj = array.optJSONObject(i);
			if (obj == null) {
				continue;
			}
			int userId = obj.optInt("userId");
			int seatId = obj.optInt("seatId");
			int money = obj.optInt("money");
			int ready = obj.optInt("ready");
			int clientSeatId = RoomPositionConstant.getSeatOffset(seatId);
			String userInfo = obj.optString("userInfo");
			User user = new User(userId, seatId, ready, userInfo, money);
			user.setServerSeatId(seatId);
			user.setClientSeatId(clientSeatId);
			user.setUserId(userId);
			user.setState(0);
			gameActivity.mGameManager.seatManager.userSet(user.getClientSeatId(), user);
		}
		UserSelf.getInstance().state = 0;
		
		// Stats entry 2 matches the local player's client seat.
		BattleStats.$().users[2].name = PhpInfo.getInstance().mnick;
	}

	private void userlogin(JSONObject json) {
		int userId = json.optInt("userId");
		int seatId = json.optInt("seatId");
		int money = json.optInt("money");
		String userInfo = json.optString("userInfo");
		gameActivity.mGameManager.battleComputerManager.adjustButtonVisibility();
		// Joining players are passed with ready state 0, and the raw server seat is passed.
		roomProcessCmd.BCOtherUserLogin(userId, seatId, 0, userInfo, money);
	}

	private void userLogout(JSONObject json) {
		int userId = json.optInt("userId");
		roomProcessCmd.BCUserLogout(userId);
	}

	private void userprepare(JSONObject json) {
		int userId = json.optInt("userId");
		roomProcessCmd.BCUserReady(userId);
	}

	private void play(JSONObject json) {
		int userId = json.optInt("landLordUserId");
		List<Byte> backCards = JsonUtil.getListFromJsonArray(json.optJSONArray("backCards"));
		Log.i("开始打牌：" + userId +","+ backCards);
		// The cast requires getListFromJsonArray to return an ArrayList; any other List type
		// throws ClassCastException.
		roomProcessCmd.BCStartPlayCard(userId, (ArrayList<Byte>) backCards);
	}

	private void start(JSONObject json) {
		int callTimeOut = json.optInt("callTimeOut");
		int outtimeOut = json.optInt("outTimeOut");
		// The computer-battle controls are hidden once a game starts.
		gameActivity.mGameManager.battleComputerManager.setVisible(false);
		roomProcessCmd.BCStartGame(callTimeOut, outtimeOut);
		
		GameStatsReporter.onBattle();
	}

	private void pass(JSONObject json) {
		int userId = json.optInt("userId");
		int newturn = json.optInt("isNewTurn");
		int next = json.optInt("nextUserId");
		// Note the argument order: the new-turn flag comes first, then the passer, then the next
		// user.
		roomProcessCmd.BCUserPass(newturn, userId, next);
	}

	private void outcards(JSONObject json) {
		int userId = json.optInt("userId");
		List<Byte> cards = JsonUtil.getListFromJsonArray(json.optJSONArray("cards"));
		Log.i("用户出牌：" + userId + "," + cards);
		int nextUserId = json.optInt("nextUserId");
		int cardType = json.optInt("cardType");
		roomProcessCmd.BCUserOutCard(userId, nextUserId, cardType, (ArrayList<Byte>) cards);
	}

	private void outcarderr() {
		roomProcessCmd.ProcessOutCardError();
	}

	private void gameover(JSONObject json) {
		// The game manager's result object is written in place with this game's totals.
		GameResult gr = gameActivity.mGameManager.gameResult;
		int baseChip = json.optInt("baseChip");
		int multi = json.optInt("multi");
		int bomb = json.optInt("bomb");
		int spring = json.optInt("spring");
		int total = json.optInt("total");
		int winner = json.optInt("winner");
		gr.basechip = baseChip;
		gr.callScore = multi;
		gr.bombCount = bomb;
		gr.springCount = spring;
		gr.totalMultiple = total;
		gr.winnerType = winner;
		JSONArray array = json.optJSONArray("users");
		int length = array == null ? 0 : array.length();
		// RoomInfo's user array is reset before the loop refills it through copyToUserArray.
		RoomInfo.getInstance().initUserArray();
		ArrayList<Card> card1 = new ArrayList<Card>();
		ArrayList<Card> card2 = new ArrayList<Card>();
		for (int i = 0; i < length; i++) {
			JSONObject obj = array.optJSONObject(i);
			if (obj == null) {
				continue;
			}
			int userId = obj.optInt("userId");
			int score = obj.optInt("score");
			JSONArray cardArray = obj.optJSONArray("cards");
			// A user with no "cards" array gets an empty list, so none of that user's cards is
			// laid out.
			List<Byte> cards = cardArray == null ? new ArrayList<Byte>() : JsonUtil.getListFromJsonArray(cardArray);
			int money = obj.optInt("money");
			User u = gameActivity.mGameManager.seatManager.getUserByUserId(userId);
			// Users missing from the seat table are skipped entirely: they get no stats, no cards
			// and no RoomInfo copy.
			if(u == null){
				continue;
			}
			int clientSeat;
			// Seat, score and money are read and written under the user's lock, so they change
			// together.
			synchronized(u){
				clientSeat = u.getClientSeatId();
				u.setScore(score);
				u.setMoney(money);
			}
			
			// A negative or too-large client seat skips the tally. Otherwise the score is added to
			// money, a score above zero counts a win, and zero or below counts a loss.
			if (clientSeat >= 0 && clientSeat < BattleStats.$().users.length) {
				BattleStats.GameUser gu  = BattleStats.$().users[clientSeat];
				System.out.println(gu.name +"," + score);
				gu.money += score;
				if(score > 0){
					gu.wintimes ++;
				}else{
					gu.losetimes ++;
				}
			}
			
			Card card;
			for (int j = 0; j < cards.size(); j++) {
				byte cardValue = cards.get(j);
				card = new Card(cardValue, 2);
				// Remaining cards are laid out only for users other than RoomData.lastWinner, and
				// only for client seats 0 and 1; seat 2's cards are never added.
				if (userId != RoomData.lastWinner) {
					switch (clientSeat) {
					case 0:
						// Seat 0 runs right to left. With 3 cards, j = 0 sits at result_init_right
						// + 3 × result_space_right and j = 2 at result_init_right + 1 ×
						// result_space_right.
						card.setPositionX(RoomPositionConstant.result_init_right + (cards.size() - j)
								* RoomPositionConstant.result_space_right);
						card.setPositionY(RoomPositionConstant.result_other_out_Y);
						card1.add(card);
						break;
					case 1:
						// Seat 1 runs left to right from result_init_left, in steps of
						// result_space_left.
						card.setPositionX(RoomPositionConstant.result_init_left
								+ RoomPositionConstant.result_space_left * j);
						card.setPositionY(RoomPositionConstant.result_other_out_Y);
						card2.add(card);
						break;
					default:
						break;
					}
				}
			}
			try {
				// The slot comes from the array index i passed through getSeatOffset, not from the
				// user's seatId; if clone fails, that slot keeps what initUserArray set.
				RoomInfo.getInstance().copyToUserArray(u.clone(), RoomPositionConstant.getSeatOffset(i));
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		// card1 holds seat 0's cards and card2 holds seat 1's.
		gr.addCard(card1, card2);
		gr.updateStandings();
		UserSelf.getInstance().isOver = true;
		roomProcessCmd.BCGameOver(gr);
	}

	private void delive(JSONObject json) {
		JSONArray array = json.optJSONArray("cards");
		// Without a "cards" array nothing is dealt. Otherwise each element is read as an int and
		// narrowed to a byte, so non-numbers become 0 and values above 127 wrap to negatives.
		if (array == null) {
			return;
		}
		int length = array.length();
		List<Byte> cards = new ArrayList<Byte>(length);
		for (int i = 0; i < length; i++) {
			cards.add((byte) array.optInt(i));
		}
		roomProcessCmd.ProcessDealCard((ArrayList<Byte>) cards);
	}

	private void ai(JSONObject json) {
		int userId = json.optInt("userId");
		int ai = json.optInt("ai");
		roomProcessCmd.BCUserAI(userId, ai);
	}
	private void aiFailure(){
		gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UtilTool.showToast("无法托管(房间内其他玩家都在托管或为机器人)");
				// The auto-play button is enabled and made clickable again, so the player can
				// retry.
				gameActivity.mGameManager.toolBar.ai.setEnable(true);
				gameActivity.mGameManager.toolBar.ai.setClickable(true);
			}
		});
	}

	private void call(JSONObject json) {
		int userId = json.optInt("userId");
		int call = json.optInt("call");
		int nextUserId = json.optInt("nextUserId");
		roomProcessCmd.BCCallLandlord(userId, call, nextUserId);
	}

	public void sendlogin(int userId, String userInfo) {
		JSONObject json = JsonUtil.get(1001);
		// If put throws, the field is left out but the packet is still sent; the same holds for
		// the send methods below.
		try {
			json.put("userId", userId);
			json.put("userInfo", userInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send(json);
	}

	public void sendprepare() {
		JSONObject json = JsonUtil.get(1002);
		send(json);
	}

	public void sendcall(boolean call) {
		JSONObject json = JsonUtil.get(1003);
		try {
			// true is sent as 1 and false as 0, as sendai does for "ai".
			json.put("call", call ? 1 : 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send(json);
	}
	public void sendpass() {
		// A pass carries no fields beyond the command code.
		sendEmptyCmd(1005);
	}

	public void sendai(boolean ai) {
		JSONObject json = JsonUtil.get(1006);
		try {
			json.put("ai", ai ? 1 : 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send(json);
	}

	public void sendoutcards(List<Byte> list) {
		JSONObject json = JsonUtil.get(1004);
		try {
			json.put("cards", JsonUtil.getJsonArrayFromList(list));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send(json);
	}

	public void sendChat(String msg) {
		JSONObject json = JsonUtil.get(1007);
		try {
			json.put("msg", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send(json);
	}

	public void sendFace(int faceId) {
		JSONObject json = JsonUtil.get(1008);
		try {
			json.put("faceId", faceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send(json);
	}

}
