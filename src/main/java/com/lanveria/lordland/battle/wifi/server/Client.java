/*
 * Serves one seat of a three-player landlord card game on the server. For a socket player, run
 * reads frames on its own thread: each frame is a 4-byte length followed by a UTF-8 JSON body.
 * process routes each frame by its cmd field to a handler, which checks the shared Server's
 * closing flag, game state and current seat before changing seat fields and calling back into
 * Server. A null socket makes a computer seat whose run does nothing and whose send drops
 * everything. A lost connection turns the seat to auto-play mid-game, or frees it otherwise.
 */
package com.lanveria.lordland.battle.wifi.server;

import com.lanveria.lordland.battle.wifi.JsonUtil;
import com.lanveria.lordland.battle.wifi.Packet;
import com.lanveria.lordland.common.Log;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Client implements Runnable {
	private Server server;
	public int seatId;
	public int userId;
	public String userInfo;
	public int money;
	/**
	 * Only cleared here, in reset.
	 */
	public List<Byte> allcards = new ArrayList<Byte>();
	/**
	 * The live hand: processOutCard removes played cards from it, and an empty hand ends the game.
	 */
	public List<Byte> cards = new ArrayList<Byte>();
	public int type;//角色类型
	public boolean called = false;//是否叫地主
	/**
	 * Reaching 2 means this seat may no longer bid. A call adds one, while a decline jumps
	 * straight to 2.
	 */
	public int callTimes = 0;//叫地主次数
	public boolean isPrepared = false;
	public boolean isonline = true;
	public boolean ai = false;
	/**
	 * Set only by a null socket and never cleared, so reset turns such seats back to auto-play and
	 * prepared.
	 */
	public boolean computer = false;
	private Socket socket;
	
	public Client(Server server, Socket socket) {
		this.server = server;
		this.socket = socket;
		
		if(socket == null){
			ai = true;
			computer = true;
		}else{
			try {
				Log.i("开始从客户端读取数据");
				in = socket.getInputStream();
				out = socket.getOutputStream();
				Log.i("获取客户端输入输出流成功");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Each shutdown and the close are tried separately, so one failure does not skip the rest.
	 * Nulling the field makes a second call leave the socket alone.
	 */
	public void closeSocket() {
		if(socket != null){
			try {
				socket.shutdownInput();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				socket.shutdownOutput();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				socket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		socket = null;
	}

	/**
	 * A computer seat comes back already prepared and on auto-play, so it never blocks the
	 * all-prepared check.
	 */
	public void reset(){
		outCardTimes = 0;
		called = false;
		callTimes = 0;
		allcards.clear();
		cards.clear();
		type = 0;
		callTimes = 0;
		isPrepared = false;
		ai = false;
		
		if(computer){
			ai = true;
			isPrepared = true;
		}
	}
	
	InputStream in;
	OutputStream out;
	/**
	 * Keeps whole packets written by different threads, such as the broadcast handler and this
	 * reader's login reply, from interleaving on the stream.
	 */
	private final Object lock_write = new Object();

	@Override
	public void run() {
			// Computer seats have no streams, so their thread ends at once.
			if(!computer){
				try {
					while(true){
						byte[] head = new byte[4];
						int headlength = in.read(head);
						// A read may return fewer than 4 bytes. For example, a first read of 1
						// byte asks for 3 more at offset 1, and this repeats until all 4 arrive.
						while(headlength > 0 && headlength < 4){
							int n = in.read(head, headlength, 4-headlength);
							if(n < 0){
								//包头未读完连接已断开
								throw new EOFException();
							}
							headlength = headlength + n;
						}
						if(headlength == 4){
							int length = Packet.byte2int(head);
							if(length < 0){
								throw new IOException("包体长度不对:"+length);
							}
							// The buffer is capped at 4096 bytes, so a 10000-byte body arrives in
							// reads of at most 4096, 4096 and 1808 bytes. A zero length yields an
							// empty string, which the JSON parse rejects.
							byte[] buffer = new byte[Math.min(length, 4096)];
							ByteArrayOutputStream body = new ByteArrayOutputStream(buffer.length);
							int total = 0;
							int len;
							while(total<length){
								// Never asks for more than the remaining body, so the next frame's
								// header stays in the stream.
								len = in.read(buffer, 0, Math.min(buffer.length, length-total));
								if(len < 0){
									//包体未读完连接已断开
									throw new EOFException();
								}
								body.write(buffer, 0, len);
								total = total + len;
							}
							String str = new String(body.toByteArray(), "UTF-8");
							
							// A non-JSON body or a throwing handler is logged and skipped without
							// dropping the connection.
							try {
								JSONObject json = new JSONObject(str);
								process(json);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else if(headlength == -1){
							Log.i("读到的包头长度为-1，此用户掉线.userId:"+userId+",seatid:"+seatId);
							loseClientConnect();
							return;
						}else{
							Log.i("包头长度不对:"+headlength);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					loseClientConnect();
				}catch (Exception e) {
					e.printStackTrace();
					loseClientConnect();
				}
			}
		
	}

	/**
	 * Runs from the reader thread or from a failed send. During calling or playing, the seat is
	 * kept on auto-play so the round can go on.
	 */
	private void loseClientConnect(){
		closeSocket();
		if(server.gameState == GameState.playing || server.gameState == GameState.calling){
			//游戏开始了，变为ai，通知所有人
			ai = true;
			isonline = false;
			server.ai(userId, true);
		}else{
			server.clients[seatId] = null;
			//发送离开命令
			server.userLogout(userId);
		}
	}
	
	/**
	 * Drops the packet for computer seats, offline seats or a missing stream.
	 */
	public void send(Packet packet){
		if(!computer){
			if(isonline){
				if (out != null) {
					synchronized(lock_write){
						try {
							out.write(packet.getData());
						} catch (IOException e) {
							e.printStackTrace();
							loseClientConnect();
						}
					}
				}
			}
		}
	}
	
	public void send(JSONObject json){
		send(new Packet(json));
	}
	
	/**
	 * A missing cmd reads as 0 and, like any unknown code, is ignored.
	 */
	private void process(JSONObject json){
		Log.i("client.process。userId;"+userId+",json:"+json);
		
		int cmd = json.optInt("cmd");
		Log.i("cmd:"+cmd);
		switch (cmd) {
			case 1001:
				processLogin(json);
				break;
			case 1002:
				processPrepare();
				break;
			case 1003:
				processCall(json);
				break;
			case 1004:
				processOutCard(json);
				break;
			case 1005:
				processPass();
				break;
			case 1006:
				processAI(json);
				break;
			case 1007:
				processChat(json);
				break;
			case 1008:
				processFace(json);
				break;
			default:
				break;
		}
	}
	
	private void processFace(JSONObject json){
		if(server.isClosing){
			return ;
		}
		int faceid = json.optInt("faceId");
		server.face(userId,faceid);
	}
	private void processChat(JSONObject json){
		if(server.isClosing){
			return ;
		}
		String msg = json.optString("msg");
		server.chat(userId,msg);
	}
	
	public void processCall(JSONObject json){
		if(server.isClosing){
			return ;
		}
		if(server.gameState != GameState.calling){
			return ;
		}
		if(server.currentSeatId != seatId){
			return ;
		}
		
		// Reached only during calling and only from the seat whose turn it is.
		TimerUtil.stop();
		
		int call = json.optInt("call");
		// The first call sets the multiplier to 3, and each later one doubles it, e.g. 3, then 6,
		// then 12. The caller becomes landlord for now.
		if(call == 1){
			//改参数
			called = true;
			callTimes++;
			if(server.multipile == 0){
				server.multipile = 3;
			}else{
				server.multipile = server.multipile*2;
			}
			server.totalMultipile = server.multipile;
			
			server.landUserId = userId;
			
			// A second call by the same seat settles the landlord at once.
			if(callTimes==2){
				//告诉所有人，我就是地主
				server.call(userId, 1, 0);
				try {
					Thread.sleep(500);//有动画，需要等待
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				server.play();
			}else{
				//获得剩下两个用户
				int nextseat = (server.currentSeatId+1)%3;
				int nextnextseat = (server.currentSeatId+2)%3;
				Client next = server.getClientBySeatId(nextseat);
				Client nextnext = server.getClientBySeatId(nextnextseat);
				
				if(next.callTimes<2){
					//下一个可以有地主身份
					server.currentSeatId = next.seatId;
					server.call(userId, 1, next.userId);
				}else if(next.callTimes>=2 && nextnext.callTimes<2){
					//或者下下一个
					server.currentSeatId = nextnext.seatId;
					server.call(userId, 1, nextnext.userId);
				}else if(next.callTimes>=2 && nextnext.callTimes>=2){
					//没有人可以再叫，开始游戏
					server.call(userId, 1, 0);
					try {
						Thread.sleep(500);//有动画，需要等待
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					server.play();
				}
			}
		}else{
			//不叫不改参数
			called = false;
			// Declining ends this seat's bidding at once.
			callTimes = 2;
			
			//获得剩下两个用户
			int nextseat = (server.currentSeatId+1)%3;
			int nextnextseat = (server.currentSeatId+2)%3;
			Client next = server.getClientBySeatId(nextseat);
			Client nextnext = server.getClientBySeatId(nextnextseat);
			
			// Bidding goes on while both others can still bid or nobody has called yet. Otherwise
			// someone called and another seat is done, so play starts with the last caller in
			// landUserId.
			if( (next.callTimes<2 && nextnext.callTimes<2) || server.landUserId == 0){
				if(next.callTimes>=2 && nextnext.callTimes<2){
					//只有下下一个人还可以叫地主
					server.currentSeatId = nextnext.seatId;
					server.call(userId, 0, nextnext.userId);
				}else{
					// With the nextnext-only case handled above, a finished next seat means all
					// three seats are finished.
					if(next.callTimes>=2){
						//统计不叫的人数，三个人都不叫则重新开始
						int nocalltimes = 0;
						for(Client c : server.clients){
							if(c != null){
								if(c.callTimes>=2){
									if(!c.called){
										//如果不叫
										nocalltimes++;
									}
								}
							}
						}
						// Three decliners mean nobody bid, so the deal restarts.
						if(nocalltimes == 3){
							server.call(userId, 0, 0);
							try {
								Thread.sleep(500);//有动画，需要等待
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							server.resetPlay();
						}
						return ;
					}
					//告诉下一个用户可以叫地主
					server.currentSeatId = next.seatId;
					server.call(userId, 0, next.userId);
				}
			}else{
				server.call(userId, 0, 0);
				try {
					Thread.sleep(500);//有动画，需要等待
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				server.play();
			}
		}
		
	}

	/**
	 * Accepted only in release. The game thread starts once the server counts three clients and
	 * every seat is prepared.
	 */
	public void processPrepare() {
		if(server.isClosing){
			return ;
		}
		if(server.gameState == GameState.release){
			isPrepared = true;
			server.prepare(userId);
			boolean allprepared = true;
			if(server.getClientsNum() == 3){
				for(Client client : server.clients){
					if(!client.isPrepared){
						allprepared = false;
						break;
					}
				}
			}else{
				allprepared = false;
			}
			if(allprepared){
				//如果都准备好，则开始游戏
				server.startGameThread();
			}
		}
	}
	
	/**
	 * The local userId shadows the field. Money comes from the money key of userInfo parsed as
	 * JSON; if parsing fails, money keeps its old value. The 2001 reply goes out before the server
	 * learns of the login.
	 */
	public void processLogin(JSONObject json) {
		if(server.isClosing){
			return ;
		}
		//加入房间
		
		Log.i("client.processLogin:");
		Log.i(json);
		
		int userId = json.optInt("userId");
		String userInfo = json.optString("userInfo");
		this.userId = userId;
		this.userInfo = userInfo;
		try {
			money = new JSONObject(userInfo).optInt("money");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		loginSuccess();
		
		server.userLogin(userId, seatId, userInfo, money);
	}

	private void loginSuccess(){
		if(server.isClosing){
			return ;
		}
		//登录成功，向用户返回用户信息和当前房间的用户信息
		JSONObject json = JsonUtil.get(2001);
		try {
			json.put("baseChip", server.baseChip);
			json.put("seatId", seatId);
			JSONArray array = new JSONArray();
			for(Client client : server.clients){
				if(client != null){
					JSONObject obj = new JSONObject();
					obj.put("userId", client.userId);
					obj.put("seatId", client.seatId);
					obj.put("userInfo", client.userInfo);
					obj.put("money", client.money);
					obj.put("ready", client.isPrepared?1:0);
					array.put(obj);
				}
			}
			json.put("users", array);
		} catch (Exception e) {
			e.printStackTrace();
		}
		send(json);
	}
	
	/**
	 * Counts accepted plays this round; reset zeroes it.
	 */
	public int outCardTimes = 0;
	
	public void processOutCard(JSONObject json) {
		if(server.isClosing){
			return ;
		}
		
		Log.i("client.processOutCard");
		
		if(server.gameState != GameState.playing){
			Log.i("收到用户出牌命令，但现在不是打牌状态，不处理");
			return ;
		}
		if(server.currentSeatId != seatId ){
			Log.i("收到用户出牌命令，但现在不应该是他出，不处理");
			return ;
		}
		
		TimerUtil.stop();
		
		// This local list shadows the field; this.cards below is the hand.
		List<Byte> cards = JsonUtil.getListFromJsonArray(json.optJSONArray("cards"));
		CardGroup cg = new CardGroup(cards);
		if(cg.cardType == null){
			//如果不符合规则
			if(ai || computer){
				//如果此人已经被托管, 则不出牌
				processPass();
			}else{
				outcarderr();
			}
		}else{
			//符合牌型规则，则需要和server的上次出牌比较
			if(server.lastOutCards!=null){
				int value = CardUtil.compare(cards, server.lastOutCards);
				if(value<=0){
					//没有上张牌大
					outcarderr();
					return ;
				}
			}
			this.cards.removeAll(cards);
			outCardTimes++;
			boolean isOvering;
			if(this.cards.size()==0){
				isOvering = true;
			}else{
				isOvering = false;
			}
			// An empty hand tells outCards the game is ending before gameOver is called.
			server.outCards(userId,cards,isOvering);
			if(isOvering){
				server.gameOver(userId);
			}
		}
	}
	
	private void outcarderr(){
		if(server.isClosing){
			return ;
		}
		//显示出牌错误
		JSONObject json = JsonUtil.get(2009);
		send(json);
		// Passing keeps an auto-played seat's turn from stalling on an invalid play.
		if(ai || computer){
			//如果此人已经被托管, 则不出牌
			processPass();
		}
	}
	
	public void processPass() {
		if(server.isClosing){
			return ;
		}
		Log.i("client.processPass");
		
		//新一轮的第一个出牌人不能不出，托管的除外
		if(server.isNewTurn){
			if(ai || computer){
				//如果此人已经被托管, 则不出牌
			}else{
				Log.i("新一轮，不能不出");
				outcarderr();
				return ;
			}
		}
		
		server.pass(userId);
	}
	
	public void processAI(JSONObject json){
		if(server.isClosing){
			return ;
		}
		// At most two seats may be on auto-play. A request to enable a third gets 2017 and changes
		// nothing, while disabling always applies. The local ai shadows the field.
		int ainum = server.getAInums();//目前已经托管的数量
		
		int ai = json.optInt("ai");
		//0:取消托管，1：托管
		boolean flag = ai==1?true:false;
		
		System.out.println("目前已托管的数量："+ainum);
		if(ainum>=2 && flag){
			System.out.println("托管数量为2，并且此人还要托管，告诉他托管失败");
			//通知他托管失败
			send(JsonUtil.get(2017));
			return ;
		}else{
			this.ai = flag;
			if(flag){
				//停止计数器
				TimerUtil.stop();
			}
			server.ai(userId, flag);
		}
	}
}
