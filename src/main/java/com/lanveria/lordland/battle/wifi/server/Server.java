/*
 * Hosts a three-seat card game over TCP. open() binds the listening socket, starts a GameServer
 * that delivers every broadcast, and runs an accept thread that puts each new connection in the
 * lowest free slot of clients. Computer players can fill empty seats between games. A round runs
 * startGameThread (deal and choose a random first caller), then call, then play (back cards go to
 * the landlord), then outCards/pass moving currentSeatId round the three seats, and ends in
 * gameOver, which scores and returns to release. Once close() sets isClosing, most public methods
 * do nothing.
 */
package com.lanveria.lordland.battle.wifi.server;

import com.lanveria.lordland.battle.BroadCastHelper;
import com.lanveria.lordland.battle.ComputerFactory;
import com.lanveria.lordland.battle.wifi.JsonUtil;
import com.lanveria.lordland.battle.wifi.Packet;
import com.lanveria.lordland.common.Log;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Server {

	public GameState gameState;
	/**
	 * Incremented by addComputer and decremented by removeComputer.
	 */
	public int computerNum;
	private OnServerSocketEvent serverSocketEvent;
	private final int port;
	private ServerSocket serverSocket;
	public Client[] clients;
	private GameServer gameServer;
	public int baseChip;
	/**
	 * Reset to 0 by resetPlay and multiplied with spring and bombCount in gameOver.
	 */
	public int multipile;
	public int totalMultipile;
	/**
	 * Starts at 1 and doubles for every zhadan or shuangwang played in outCards.
	 */
	public int bombCount;
	/**
	 * Fourth list returned by CardUtil.generateCards; play() adds it to the landlord's hand.
	 */
	private List<Byte> backCards;
	/**
	 * Passed to TimerUtil for a human caller and also sent to clients in the start packet.
	 */
	public static final int CALLTIMEOUT = 15;
	public static final int OUTCARDTIMEOUT = 20;
	public int currentSeatId;
	/**
	 * Seat that opened the calling phase in resetPlay.
	 */
	public int defaultSeatId;
	public int landUserId;
	/**
	 * Consecutive passes since the last played cards; reaching 2 starts a new turn in pass().
	 */
	public int passTimes;
	public boolean isNewTurn;
	/**
	 * Null at the start of a turn, so the next player may lead with any cards.
	 */
	public List<Byte> lastOutCards;
	public boolean isClosing;
	/**
	 * Guarded by synchronized(this) so that only one accept thread runs at a time.
	 */
	private boolean accepting;

	public interface OnServerSocketEvent {
		public void onConnectFailed();
	}

	public void setServerSocketEvent(OnServerSocketEvent serverSocketEvent) {
		this.serverSocketEvent = serverSocketEvent;
	}

	public Server(int port) {
		this.isClosing = false;
		this.gameState = GameState.release;
		this.computerNum = 0;
		this.baseChip = 3;
		this.multipile = 0;
		this.totalMultipile = 0;
		this.bombCount = 1;
		this.passTimes = 0;
		this.isNewTurn = true;

		this.port = port;
		// Many loops hard-code 3 to match this array, and deliveCard expects all three slots to be
		// filled.
		clients = new Client[3];
	}

	public void open() {
		try {
			Log.i("server.open,port:" + port);
			serverSocket = new ServerSocket(port);
			gameServer = new GameServer(new GameHandler(this));
			gameServer.start();

			startAccept();
		} catch (IOException e) {
			e.printStackTrace();

			// Null when the ServerSocket constructor itself threw, so there is nothing to close.
			if (serverSocket != null) {
				try {
					serverSocket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			if (serverSocketEvent != null) {
				serverSocketEvent.onConnectFailed();
			}
		}
	}

	public void close() {
		isClosing = true;
		for (int i = 0; i < 3; i++) {
			if (clients[i] != null) {
				clients[i].closeSocket();
				clients[i] = null;
			}
		}

		try {
			// Closing the socket makes the blocked accept() throw, and the accept thread then
			// clears accepting.
			serverSocket.close();
			gameServer.destory();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the lowest empty index, or -1 when all three are taken; with slots [A, null, B] it
	 * returns 1.
	 */
	private int produceSeatId() {
		int rtn = -1;
		for (int i = 0; i < 3; i++) {
			if (clients[i] == null) {
				rtn = i;
				break;
			}
		}
		return rtn;
	}

	public int getClientsNum() {
		int rtn = 0;
		for (Client client : clients) {
			if (client != null) {
				rtn++;
			}
		}
		return rtn;
	}
	
	public int getAInums() {
		int rtn = 0;
		for (Client client : clients) {
			// Counts seats played by the program, either added computers or users switched to ai.
			if (client != null && (client.computer || client.ai)) {
				rtn++;
			}
		}
		return rtn;
	}

	/**
	 * Each call starts a new accept thread unless one is already running. The loop ends once the
	 * third seat is filled, or when accept throws (for example, after close() closes serverSocket).
	 */
	private void startAccept() {
		synchronized (this) {
			if (accepting) {
				return;
			}
			accepting = true;
		}
		new Thread() {
			public void run() {
				Log.i("服务端启动，开始监听客户端连接");
				try {
					while (true) {
						// blocked function
						Socket socket = serverSocket.accept();
						Log.i("收到连接:" + socket.getRemoteSocketAddress());
						// record socket
						Client client = new Client(Server.this, socket);
						// A seat is picked before it is stored, so a fourth connection gets -1 and
						// is closed straight away.
						client.seatId = produceSeatId();
						Log.i("seatId:" + client.seatId);
						if (client.seatId == -1) {
							client.closeSocket();
						}
						else {
							clients[client.seatId] = client;
							new Thread(client).start();
							
							boolean full;
							// Checking the count and clearing the flag under one lock lets a later
							// startAccept start a fresh thread.
							synchronized (Server.this) {
								full = getClientsNum() == 3;
								if (full) {
									accepting = false;
								}
							}
							if (full) {
								Log.i("已经有3个客户端了");
								// 停止广播
								BroadCastHelper.stopBroadcast();
								break;
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					synchronized (Server.this) {
						accepting = false;
					}
				}
			}
		}.start();
	}

	public void broadCast(Packet packet) {
		// Sends nothing itself; it hands the packet to gameServer as a message with what = 1.
		gameServer.obtainMessage(1, packet).sendToTarget();
	}

	public void broadCast(JSONObject json) {
		broadCast(new Packet(json));
	}

	public Client getClientBySeatId(int seatId) {
		for (Client client : clients) {
			if (client != null && client.seatId == seatId) {
				return client;
			}
		}
		return null;
	}

	public Client getClientByUserId(int userId) {
		for (Client client : clients) {
			if (client != null && client.userId == userId) {
				return client;
			}
		}
		return null;
	}

	public int getUserIdBySeatId(int seatId) {
		Client c = getClientBySeatId(seatId);
		// Returns 0 for an empty seat, which getClientByUserId in call() then cannot match.
		return c != null ? c.userId : 0;
	}

	public void startGameThread() {
		// The state is set before dealing; resetPlay calls deliveCard, which reads all three seats
		// directly.
		gameState = GameState.calling;
		start();
		resetPlay();
	}

	public void userLogin(int userId, int seatId, String userInfo, int money) {
		if (!isClosing) {
			JSONObject json = JsonUtil.get(ServerCMD.cmd_user_login);
			try {
				json.put("seatId", seatId);
				json.put("userId", userId);
				json.put("userInfo", userInfo);
				json.put("money", money);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			broadCast(json);
		}
	}

	public void addComputer() {
		// Computers can be added only between games.
		if (isClosing || gameState != GameState.release) {
			return;
		}

		if (getClientsNum() < 3) {
			int seatId = produceSeatId();
			if (seatId != -1) {
				Client client = new Client(this, null);
				client.seatId = seatId;
				clients[seatId] = client;
				client.computer = true;
				JSONObject obj = ComputerFactory.create();
				client.userInfo = obj.toString();
				// optInt yields 0 when the generated object has no id field.
				client.userId = obj.optInt("id");
				client.isPrepared = true;

				JSONObject json = new JSONObject();
				try {
					json.put("userId", client.userId);
					json.put("userInfo", client.userInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Login and prepare run through the client's own handlers, so the usual
				// announcements are broadcast.
				client.processLogin(json);
				client.processPrepare();
				computerNum++;
			}
		}
		
		// Also checked when no seat was free, so broadcasting stops whenever the table is full.
		if (getClientsNum() == 3) {
			// 停止广播
			BroadCastHelper.stopBroadcast();
		}
	}

	public void removeComputer() {
		if (isClosing || gameState != GameState.release) {
			return;
		}

		for (Client client : clients) {
			if (client != null && client.computer) {
				// The seat is cleared before userLogout so that its getClientsNum check sees the
				// free seat and reopens accepting.
				clients[client.seatId] = null;
				userLogout(client.userId);
				
				computerNum--;
				
				if (getClientsNum() < 3) {
					// 启动广播
					BroadCastHelper.startBroadcast();
				}
				// Only the first computer in seat order is removed per call.
				break;
			}
		}
	}

	public void userLogout(int userId) {
		if (!isClosing) {
			JSONObject json = JsonUtil.get(ServerCMD.cmd_userlogout);
			try {
				json.put("userId", userId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			broadCast(json);

			// Seats are reopened only between games; during a game a logout just announces it.
			if (getClientsNum() < 3 && gameState == GameState.release) {
				startAccept();
				BroadCastHelper.startBroadcast();
			}
		}
	}

	public void prepare(int userId) {
		if (!isClosing) {
			JSONObject json = JsonUtil.get(ServerCMD.cmd_user_prepare);
			try {
				json.put("userId", userId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			broadCast(json);
		}
	}

	public void resetPlay() {
		if (!isClosing) {
			lastOutCards = null;
			landUserId = 0;
			multipile = 0;
			totalMultipile = 0;
			bombCount = 1;
			isNewTurn = true;
			deliveCard();
			try {
				// The pause comes after dealing and before the first call prompt.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Any of the three seats can open the calling.
			currentSeatId = new Random().nextInt(3);
			defaultSeatId = currentSeatId;
			for (Client client : clients) {
				if (client != null) {
					client.callTimes = 0;
					client.called = false;
				}
			}
			// A previous userId of 0 announces the first caller without reporting an earlier call.
			call(0, 0, getUserIdBySeatId(currentSeatId));
		}
	}

	public void start() {
		if (!isClosing) {
			//Send Start Call
			BroadCastHelper.stopBroadcast();
			JSONObject json = JsonUtil.get(ServerCMD.cmd_start);
			try {
				json.put("callTimeOut", CALLTIMEOUT);
				json.put("outTimeOut", OUTCARDTIMEOUT);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			broadCast(new Packet(json));
		}
	}

	public void deliveCard() {
		if (!isClosing) {
			Log.i("开始发牌");
			// cs[0] to cs[2] are the hands for seats 0 to 2, and cs[3] holds the back cards.
			List<Byte> cs[] = CardUtil.generateCards();
			for (int i = 0; i < 3; i++) {
				List<Byte> list = cs[i];
				Client client = clients[i];
				client.cards = list;
				// The cast requires generateCards to return ArrayLists; allcards is a separate
				// list that keeps the full hand while cards shrinks, for the gameOver report.
				client.allcards = (ArrayList<Byte>) ((ArrayList<Byte>) list).clone();
				JSONObject json = JsonUtil.get(ServerCMD.cmd_delive_card);
				JSONArray jcards = new JSONArray();
				for (byte b : list) {
					jcards.put(b);
				}
				try {
					json.put("cards", jcards);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Packet packet = new Packet(json);
				// Each hand goes only to its own client, not to everyone.
				client.send(packet);
			}
			backCards = cs[3];
		}
	}

	public void call(int userId, int call, final int nextUserId) {
		if (!isClosing) {
			Log.i("server.Call:" + userId + "," + call + "," + nextUserId);
			JSONObject json = JsonUtil.get(ServerCMD.cmd_call);
			final Client next = getClientByUserId(nextUserId);
			try {
				json.put("userId", userId);
				json.put("call", call);
				json.put("nextUserId", nextUserId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			broadCast(json);

			if (next != null && (next.ai || next.computer)) {
				CardUtil.sleepAWhile();
				JSONObject obj = JsonUtil.get(1003);
				try {
					// Counts cards equal to byte 2. With three or more it calls; with two it calls
					// only while callTimes is at most 1; otherwise it declines. For example, num 2
					// and callTimes 2 gives call 0.
					int num = CardUtil.has(next.cards, (byte) 2);
					if (num >= 3) {
						obj.put("call", 1);
					}
					else if (num >= 2 && next.callTimes <= 1) {
						obj.put("call", 1);
					}
					else {
						obj.put("call", 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				next.processCall(obj);
			} else if(next != null){
				// A human caller who does not answer in time is handled as if they declined.
				TimerUtil.start(CALLTIMEOUT, new Runnable() {
					@Override
					public void run() {
						next.processCall(JsonUtil.getCallNo());
					}
				});
			}
		}
	}

	public void play() {
		if (!isClosing) {
			CardUtil.sleepAWhile();
			gameState = GameState.playing;
			Client landlord = getClientByUserId(landUserId);
			// The back cards go into both lists so that allcards still shows the landlord's
			// complete hand.
			landlord.cards.addAll(backCards);
			landlord.allcards.addAll(backCards);
			// The landlord leads the first turn.
			currentSeatId = landlord.seatId;
			for (Client client : clients) {
				if (client != null) {
					if (client.userId == landUserId) {
						// Type 1 marks the landlord and type 2 the farmers; gameOver's scoring
						// uses these values.
						client.type = 1;
					} else {
						client.type = 2;
					}
				}
			}
			JSONObject json = JsonUtil.get(ServerCMD.cmd_play);
			try {
				currentSeatId = getClientByUserId(landUserId).seatId;
				json.put("landLordUserId", landUserId);
				json.put("backCards", JsonUtil.getJsonArrayFromList(backCards));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			broadCast(json);

			final Client client = getClientByUserId(landUserId);
			if (client != null) {
				Log.i("游戏未结束,下用户托管状态：" + client.ai);
				if (!client.ai && !client.computer) {
					int ainums = getAInums();
					// With a human landlord facing two program-played seats, the timeout plays a
					// suggested move; otherwise the client overload of TimerUtil.start is used.
					if (ainums >= 2) {
						TimerUtil.start(OUTCARDTIMEOUT, new Runnable() {
							@Override
							public void run() {
								CardUtil.tipOutCard(client, lastOutCards);
							}
						});
					}
					else {
						TimerUtil.start(client, OUTCARDTIMEOUT);
					}
				} else {
					CardUtil.sleepAWhile();
					CardUtil.tipOutCard(client, lastOutCards);
				}
			}

		}
	}

	public void chat(int userId, String msg) {
		if (!isClosing) {
			Client client = getClientByUserId(userId);
			if (client != null) {
				JSONObject json = JsonUtil.get(ServerCMD.cmd_chat);
				try {
					json.put("userId", userId);
					json.put("msg", msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				broadCast(json);
			}
		}
	}

	public void face(int userId, int faceId) {
		if (!isClosing) {
			Client client = getClientByUserId(userId);
			if (client != null) {
				JSONObject json = JsonUtil.get(ServerCMD.cmd_face);
				try {
					json.put("userId", userId);
					json.put("faceId", faceId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				broadCast(json);
			}
		}
	}

	public void outCards(int userId, List<Byte> cards, boolean isOvering) {
		if (!isClosing) {
			Log.i("server.outCards");
			passTimes = 0;
			isNewTurn = false;
			lastOutCards = cards;
			JSONObject json = JsonUtil.get(ServerCMD.cmd_outcards);
			// Turn order wraps round, so after seat 2 comes seat 0.
			currentSeatId = (currentSeatId + 1) % 3;
			final Client next = getClientBySeatId(currentSeatId);
			try {
				json.put("userId", userId);
				json.put("cards", JsonUtil.getJsonArrayFromList(cards));
				CardGroup cg = new CardGroup(cards);
				int cardType = 0;
				// Maps the CardGroup type to the integer code sent to clients; types not listed
				// are sent as 0.
				switch (cg.cardType) {
				case dan:
					cardType = 1;
					break;
				case dui:
					cardType = 2;
					break;
				case san:
					cardType = 3;
					break;
				case san1:
					cardType = 7;
					break;
				case san2:
					cardType = 9;
					break;
				case shun:
					cardType = 4;
					break;
				case liandui:
					cardType = 5;
					break;
				case sanshun:
					cardType = 6;
					break;
				case zhadan:
					cardType = 11;
					// Each bomb doubles the factor, so two bombs give bombCount 4.
					bombCount *= 2;
					break;
				case shuangwang:
					cardType = 12;
					bombCount *= 2;
					break;
				default:
					break;
				}
				json.put("cardType", cardType);
				if (next != null) {
					// When isOvering is true the round has ended, so nextUserId is 0 and no one is
					// prompted below.
					json.put("nextUserId", (isOvering ? 0 : next.userId));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			broadCast(json);

			if (!isOvering) {
				Log.i("游戏未结束,下用户托管状态：" + next.ai);
				if (!next.ai && !next.computer) {
					// A human who does not play in time is passed automatically.
					TimerUtil.start(OUTCARDTIMEOUT, new Runnable() {
						@Override
						public void run() {
							next.processPass();
						}
					});
				} else {
					CardUtil.sleepAWhile();
					CardUtil.tipOutCard(next, lastOutCards);
				}
			}
		}
	}

	public void pass(int userId) {
		if (!isClosing) {
			Log.i("server.pass");
			passTimes++;
			currentSeatId = (currentSeatId + 1) % 3;
			final JSONObject json = JsonUtil.get(ServerCMD.cmd_pass);
			// Indexes the array directly, so the next seat must be occupied.
			final Client next = clients[currentSeatId];
			try {
				json.put("userId", userId);
				json.put("nextUserId", next.userId);
				// Two passes in a row hand the lead back. For example, A plays, B passes (1), C
				// passes (2), and A then leads with isNewTurn 1 and no last cards.
				if (passTimes == 2) {
					json.put("isNewTurn", 1);
					passTimes = 0;
					isNewTurn = true;
					lastOutCards = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			broadCast(json);

			Client client = getClientByUserId(userId);
			if (client != null) {
				// Prompts the next player only while the passing player still holds cards.
				if (client.cards.size() > 0) {
					Log.i("游戏未结束,下用户托管状态：" + next.ai);
					if (!next.ai && !next.computer) {
						TimerUtil.start(OUTCARDTIMEOUT, new Runnable() {
							@Override
							public void run() {
								// Checked when the timer fires: a player who leads cannot pass, so
								// a suggested move is played instead.
								if (isNewTurn) {
									CardUtil.tipOutCard(next, lastOutCards);
								} else {
									next.processPass();
								}
							}
						});
					} else {
						CardUtil.sleepAWhile();
						CardUtil.tipOutCard(next, lastOutCards);
					}
				}
			}
		}
	}

	public void ai(int userId, boolean ai) {
		if (!isClosing) {
			JSONObject json = JsonUtil.get(ServerCMD.cmd_userai);
			try {
				json.put("userId", userId);
				json.put("ai", (ai ? 1 : 0));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			broadCast(json);

			Client client = getClientByUserId(userId);
			// Acts only when the user who switched to ai is the one whose turn it is: during
			// calling it declines, and during play it passes.
			if (ai && currentSeatId == client.seatId) {
				if (gameState == GameState.calling) {
					JSONObject obj = JsonUtil.get(1003);
					try {
						obj.put("call", 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					client.processCall(obj);
				} else if (gameState == GameState.playing) {
					client.processPass();
				}
			}
		}
	}

	public void gameOver(int winUserId) {
		if (!isClosing) {
			Log.i("server.gameover");
			JSONObject json = JsonUtil.get(ServerCMD.cmd_gameover);
			try {
				// Spring is 1 normally and 2 when the landlord wins while both farmers played no
				// cards, or when the farmers win and the landlord played only once.
				int spring = 1;
				Client win = getClientByUserId(winUserId);
				// 地主赢
				if (winUserId == landUserId) {
					Client next = clients[(win.seatId + 1) % 3];
					Client nextnext = clients[(win.seatId + 2) % 3];
					if (next != null && next.outCardTimes == 0 && nextnext != null && nextnext.outCardTimes == 0) {
						spring = 2;
					}
				} else {
					if (getClientByUserId(landUserId).outCardTimes == 1) {
						spring = 2;
					}
				}
				// For example, multipile 3, spring 2 and bombCount 2 give a total of 12.
				totalMultipile = multipile * spring * bombCount;
				json.put("baseChip", baseChip);
				json.put("multi", multipile);
				json.put("bomb", bombCount);
				json.put("spring", spring);
				json.put("total", totalMultipile);
				// 1地主胜利，2农民
				int winner = (winUserId == landUserId ? 1 : 2);
				json.put("winner", winner);
				JSONArray users = new JSONArray();
				for (Client client : clients) {
					if (client != null) {
						JSONObject obj = new JSONObject();
						obj.put("userId", client.userId);
						int score = 0;
						if (winner == 1) {
							if (client.type == 1) {
								// The landlord wins or loses twice the farmers' amount. With
								// baseChip 3 and a total of 12, the landlord gets +72 and each
								// farmer -36, so the two farmers balance the landlord.
								score = baseChip * 2 * totalMultipile;
							} else {
								score = 0 - baseChip * totalMultipile;
							}
						} else {
							if (client.type == 1) {
								score = 0 - baseChip * 2 * totalMultipile;
							} else {
								score = baseChip * totalMultipile;
							}
						}
						client.money += score;
						obj.put("score", score);

						// A hand that was played out is reported as every card that player was
						// dealt.
						if (client.cards.size() == 0) {
							obj.put("cards", JsonUtil.getJsonArrayFromList(client.allcards));
						} else {
							obj.put("cards", JsonUtil.getJsonArrayFromList(client.cards));
						}
						obj.put("money", client.money);

						users.put(obj);
					}
				}
				json.put("users", users);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Log.i("server游戏结束命令：");
			Log.i(json);
			broadCast(json);

			for (Client client : clients) {
				if (client != null) {
					// Offline players are logged out and their seats freed; online players are
					// reset for the next round.
					if (!client.isonline) {
						userLogout(client.userId);
						clients[client.seatId] = null;
					} else {
						client.reset();
					}
				}
			}
			if (getClientsNum() < 3) {
				startAccept();
				BroadCastHelper.startBroadcast();
			}
			// Set last, so userLogout inside the loop above does not reopen seats; the check just
			// above does that once.
			gameState = GameState.release;
		}
	}
}
