/*
 * Owns the room socket for one activity: it sends each table action as a packet and reacts to the
 * socket's events. SendLoginRandom must come first, because it stores the credentials and opens
 * the socket, and onConnected then sends them as the login packet. Incoming packets pass through
 * onServerPacket to a RoomProcessPacketIml built with the same activity. close drops both the
 * socket and the processor; after that, the Send methods do nothing, because each of them checks
 * socket for null.
 */
package com.lanveria.lordland.net.socket;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.common.Msg;
import com.lanveria.lordland.common.NetworkProfiling;
import com.lanveria.lordland.common.SocketProxy;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.UtilTool;

/**
 * 游戏命令发送类
 */
public class RoomCmdSender implements SocketImpl.OnSocketEvent {
	/**
	 * close sets this to null, and the null checks in the senders rely on that.
	 */
	private SocketImpl socket;
	private RoomProcessPacketIml mProcess;
	private GameBaseActivity mActivity;

	/**
	 * These login values are stored by SendLoginRandom and read back in onConnected once the
	 * connection is up.
	 */
	private int tid;
	private int uid;
	private String key;
	private String userInfo;

	/**
	 * This method calls socket without a null check, so it needs close not to have run yet.
	 */
	public void socketSend(DataPacket dp) {
		socket.sendCmd(dp);
	}

	/**
	 * 构造器
	 * @param activity
	 */
	public RoomCmdSender(GameBaseActivity activity) {
		mActivity = activity;
		// The status is reset to -1 here; onConnectivity later stores each reported percentage in
		// the same field.
		LanveriaApp.getApplication().room_network_status = -1;
		socket = new SocketImpl();
		Log.i(this, "new SocketImpl");
		socket.setSocketEvent(this);
		mProcess = new RoomProcessPacketIml(mActivity);
	}

	public void clearFlag() {
		socket.TclearFlag();
	};

	/**
	 * 释放连接
	 */
	public void close() {
		if (socket != null) {
			socket.close();
			socket = null;
		}
		if (mProcess != null) {
			mProcess = null;
		}
	}

	/**
	 * socket事件
	 */
	@Override
	public void onServerPacket(int level, DataPacket dp) {
		if (LanveriaApp.getApplication().isProfilingNet()) {
			NetworkProfiling.socketReceive(RoomCommand.toString(level),
					dp.getReadLength());
		}

		mProcess.proCmd(dp, level);
		// The packet is recycled as soon as the processor returns, so the processor must not keep
		// a reference to it.
		dp.Recycle();
	}

	private void Profiling(DataPacket dp) {
		if (LanveriaApp.getApplication().isProfilingNet()) {
			NetworkProfiling.socketSend(RoomCommand.toString(dp.getCmd()),dp.getLength());
		}
	}

	/**
	 * 连接成功后发送登录包
	 */
	@Override
	public void onConnected() {
		if (socket != null) {
			Log.i("roomcmdSender.onConnected");
			Log.i("tid:"+tid+",uid:"+uid+",userInfo:"+userInfo);
			DataPacket dp = DataPacket.allocPacket();
			// The login body is tid, uid, key, userInfo in that order, the same values
			// SendLoginRandom stored.
			dp.writeBegin(4097, 1, 1);
			dp.writeInt(tid);
			dp.writeInt(uid);
			dp.writeString(key);
			dp.writeString(userInfo);
			dp.writeEnd();
			socket.sendCmd(dp);
			// Within this class, only this login packet is passed to Profiling, after it is sent.
			Profiling(dp);

			// 测试用
			if (LanveriaApp.getApplication().isDebug()) {
				new Msg(810010, null) {
					@Override
					public void onMsg(int what, Object obj) {
						LanveriaApp.getApplication().showToastText("Room socket connected");
					}
				}.post();
			}
		}
	}

	/**
	 * 正在重新连接
	 */
	@Override
	public void onReconnect(final int times) {
		if (socket != null) {
			if (LanveriaApp.getApplication().isDebug()) {
				new Msg(810020, new Integer(times)) {
					@Override
					public void onMsg(int what, Object obj) {
						LanveriaApp.getApplication().vibrator.vibrate(100);
						LanveriaApp.getApplication().showToastText(
								"Room socket re connect " + obj);
					}
				}.post();
			}
		}
	}

	/**
	 * 网络状况提醒
	 */
	@Override
	public void onConnectivity(final int percent) {
		// The percentage is always stored, but the warning toast appears only when it is above
		// zero.
		LanveriaApp.getApplication().room_network_status = percent;
		if (percent > 0) {
			new Msg(800030, new Integer(percent)) {

				@Override
				public void onMsg(int what, Object obj) {
					LanveriaApp.getApplication().vibrator.vibrate(100);
					LanveriaApp.getApplication().showToastText("网络状态不佳" + obj);
				}
			}.post();
		}
	}

	/**
	 * 登陆超时
	 */
	@Override
	public void onLogTimeout() {
		new Msg(10091, null) {
			@Override
			public void onMsg(int msg, Object obj) {
				// backToHall runs inside the posted message, and only if the activity still exists
				// and is not finishing.
				if (mActivity != null && !mActivity.isFinishing()) {
					mActivity.backToHall();
				}
			}
		}.post();
	}

	/**
	 * 连接失败
	 */
	@Override
	public void onFailed() {
		Log.i("网络多次失败，需要退出");
		new Msg(10092, null) {
			@Override
			public void onMsg(int msg, Object obj) {
				if (mActivity != null && !mActivity.isFinishing()) {
					Log.i("要退出onMsg开始执行了");
					UtilTool.showToast(R.string.net_break);
					Log.i("backToHall之前");
					mActivity.backToHall();
					Log.i("backToHall之后");
				}
			}
		}.post();
		// The socket is closed here whether or not the posted message later finds a live activity.
		close();
	}

	@Override
	public void onDebugInfo(String info) {
	}

	/**
	 * 随机登陆
	 */
	public void SendLoginRandom(int tid, int uid, String key, String userInfo) {
		Log.i(this, "SendLoginRandom", tid, uid, userInfo);
		if (socket != null) {
			this.tid = tid;
			this.uid = uid;
			this.key = key;
			this.userInfo = userInfo;
			// The credentials must be set before open, since onConnected reads them when the
			// connection completes.
			socket.open(2);
		}
	}

	public void SendLoginRandom(int tid, int uid, String key, String userInfo,
			SocketProxy.ISocketProxy listener) {
		SendLoginRandom(tid, uid, key, userInfo);
		// The listener for 4103 is registered even when socket is null and nothing was opened.
		LanveriaApp
				.getApplication()
				.getSocketProxy()
				.socketproxyAdd(listener, 4103);
	}

	/**
	 * 发送文字聊天
	 * @param chatstr
	 */
	public void SendChat(String chatstr) {
		Log.i(this, new Object[]{"SendChat", chatstr});
		if (socket != null) {
			DataPacket dp = DataPacket.allocPacket();
			dp.writeBegin(4099, 1, 1);
			dp.writeString(chatstr);
			dp.writeEnd();
			socket.sendCmd(dp);
		}
	}

	/**
	 * 发送表情聊天
	 * @param chatId
	 */
	public void SendFace(int chatId) {
		Log.i(this, "SendFace", chatId);
		if (socket != null) {
			DataPacket dp = DataPacket.allocPacket();
			dp.writeBegin(4100, 1, 1);
			dp.writeInt(chatId);
			dp.writeEnd();
			socket.sendCmd(dp);
		}
	}

	public void SendLogOut() {
		Log.i(this, "Room SendLogOut");
		if (socket != null) {
			DataPacket dp = DataPacket.allocPacket();
			dp.writeBegin(4098, 1, 1);
			dp.writeEnd();
			socket.sendCmd(dp);
			// The socket's logout timeout is armed right after the logout packet is queued.
			socket.setLogoutTimeout();
		}
	}

	public void SendLogOut(SocketProxy.ISocketProxy listener) {
		SendLogOut();
		LanveriaApp.getApplication().getSocketProxy()
				.socketproxyAdd(listener, 4104);
	}

	/**
	 * 发送准备好了	 * */
	public void SendReady() {
		Log.i("Room SendReady");
		if (socket != null) {
			DataPacket dp = DataPacket.allocPacket();
			dp.writeBegin(8193, 1, 1);
			dp.writeEnd();
			socket.sendCmd(dp);
		}
	}
	
	/**
	 * 发送叫分	 * */
	public void SendLandScore(short status) {
		Log.i(this, "SendLandScore", status);
		if (socket != null) {
			DataPacket dp = DataPacket.allocPacket();
			dp.writeBegin(8194,
					1, 1);
			dp.writeShort(status);
			dp.writeEnd();
			socket.sendCmd(dp);
		}
	}

	/**
	 * 发送叫地主相关操作
	 **/
	public void SendCallLandlord(int type) {
		Log.i(this, "Room SendCallLandlord", type);
		if (socket != null) {
			DataPacket dp = DataPacket.allocPacket();
			dp.writeBegin(8199,
					1, 1);
			dp.writeShort((short) type); 
			dp.writeEnd();
			socket.sendCmd(dp);
		}
	}

	/**
	 * 发送出牌
	 */
	public void SendOutCard() {
		if (socket != null) {
			DataPacket dp = DataPacket.allocPacket();
			dp.writeBegin(8195,
					1, 1);
			int cardListSize = RoomInfo.getInstance().getSendOutListSize();
			// The card count goes out as one byte, followed by one byte per card in RoomInfo's
			// send-out order; three cards make four body bytes.
			dp.writeByte((byte)cardListSize); 
			for(int i = 0;i<cardListSize;i++){
				Byte card = RoomInfo.getInstance().getSendOut(i) ;
				dp.writeByte(card); 
			}
			dp.writeEnd();
			socket.sendCmd(dp);
		}
	}

	/*
	 * 放弃出牌
	 */
	public void SendPass() {
		Log.i(this, "SendPass");
		if (socket != null) {
			DataPacket dp = DataPacket.allocPacket();
			dp.writeBegin(8196, 1, 1);
			dp.writeEnd();
			socket.sendCmd(dp);
		}
	}
	
	/**
	 * 托管接口
	 */
	public void SendRequestAI(int status) {
		Log.i(this, "SendRequestAI", status);
		if (socket != null) {
			DataPacket dp = DataPacket.allocPacket();
			dp.writeBegin(8198,
					1, 1);
			dp.writeInt(status);
			dp.writeEnd();
			socket.sendCmd(dp);
		}
	}
	
	/*
	 * 更新用户active
	 */
	public void SendUpdateActiveTime() {
		Log.i(this, "SendUpdateActiveTime");
		if (socket != null) {
			DataPacket dp = DataPacket.allocPacket();
			dp.writeBegin(2051,
					1, 1);
			dp.writeEnd();
			socket.sendCmd(dp);
		}
	}

	/**
	 * 宝箱带入金额
	 * @param cost
	 */
	public void sendAddChestMoney(int cost) {
		Log.i(this, "sendAddChestMoney", cost);
		if (socket != null) {
			DataPacket dp = DataPacket.allocPacket();
			dp.writeBegin(8201, 1, 1);
			dp.writeInt(cost);
			dp.writeEnd();
			socket.sendCmd(dp);
		}
	}
	
	//请求进入房间
	public void loginNewRoom() {
		Log.i(this, "--------------loginNewRoom",RoomData.roomId);
		if (socket != null) {
			DataPacket dp = DataPacket.allocPacket();
			dp.writeBegin(8204, 1, 1);
			// The room id is read from RoomData, for example as HallProcessPacketIml.readNewRoomId
			// stored it, and is followed by a fixed short 0.
			dp.writeInt(RoomData.roomId);// 房间编号.
			dp.writeShort((short) 0);
			dp.writeEnd();
			socket.sendCmd(dp);
		}
	}

}
