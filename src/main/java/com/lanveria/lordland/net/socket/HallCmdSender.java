/*
 * Builds hall-server command packets, sends them over a SocketImpl, and handles that socket's
 * events. login stores the user fields under the object lock and opens the socket; onConnected
 * later reads those same fields into the login packet. Incoming packets go through onServerPacket
 * to the HallProcessPacketIml. A failure tears both down through close and reports to the
 * IHallSocketCallBack on a posted Msg. The request methods send only while the socket is non-null,
 * so after close nothing goes out until login rebuilds it.
 */
package com.lanveria.lordland.net.socket;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.IHallSocketCallBack;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.common.Msg;
import com.lanveria.lordland.common.NetworkProfiling;
import com.lanveria.lordland.common.SocketProxy;
import com.lanveria.lordland.model.data.RoomData;

import java.util.List;

public class HallCmdSender implements SocketImpl.OnSocketEvent {
	private SocketImpl socket;

	private int userId;
	private short status;
	private short platformId;
	private int versionId;
	private HallProcessPacketIml mProcess;

	private IHallSocketCallBack socketCallBack;

	public HallCmdSender() {		
		// Starts at -1 before any connectivity report; onConnectivity overwrites it with the
		// reported value.
		LanveriaApp.getApplication().hall_network_status = -1;
		socket = new SocketImpl();
		socket.setSocketEvent(this);
		mProcess = new HallProcessPacketIml();
	}
	
	public HallProcessPacketIml getHallProcessPacketIml(){
		// close nulls the processor, so this recreates it. A recreated processor has no callback
		// until changeCallBack is called again.
		if (mProcess == null){
			mProcess = new HallProcessPacketIml();
		}
		return mProcess;
	}

	public void close() {
		// Nulling the socket turns every request method into a no-op and makes login rebuild the
		// socket and processor.
		if (socket != null) {
			socket.close();
			socket = null;
		}
		if (mProcess != null) {
			mProcess.close();
			mProcess = null;
		}
		com.lanveria.lordland.common.LanveriaApp.HallLogin = false;
	}

	public void onServerPacket(int cmd, DataPacket dp) {
		if (LanveriaApp.getApplication().isProfilingNet()) {
			NetworkProfiling.socketReceive(HallCommand.toString(cmd),
					dp.getReadLength());
		}
		// Dispatch happens before Recycle, so the processor works on the packet before it is
		// handed back.
		mProcess.pro(dp, cmd);
		dp.Recycle();
	}

	private void Profiling(DataPacket packet) {
		if (LanveriaApp.getApplication().isProfilingNet()) {
			NetworkProfiling.socketSend(HallCommand.toString(packet.getCmd()),
					packet.getLength());
		}
	}

	@Override
	public void onConnected() {
		if (socket != null) {
			com.lanveria.lordland.common.Log.i("大厅连接成功，开始发送登录命令:" + userId + ","
					+ status + "," + platformId + "," + versionId);
			DataPacket packet = DataPacket.allocPacket();
			// 0x116 equals HallCommand.CMD_CLIENT_LOGIN. The body is int, short, short, int, which
			// is 12 bytes.
			packet.writeBegin(0x116, 0x01, 0x01);
			// Holds the same lock login uses, so the four fields cannot mix values from two
			// concurrent login calls.
			synchronized (this) {
				packet.writeInt(userId);
				packet.writeShort(status);
				packet.writeShort(platformId);
				packet.writeInt(versionId);
				packet.writeEnd();
			}
			socket.sendCmd(packet);

			Profiling(packet);
			if (LanveriaApp.getApplication().isDebug()) {
				// Debug builds only: posts a toast through Msg instead of showing it directly from
				// the socket callback.
				new Msg(800010, null) {
					public void onMsg(int what, Object obj) {
						LanveriaApp.getApplication().showToastText("Hall socket connected");
					}
				}.post();
			}
		}
	}

	@Override
	public void onLogTimeout() {
	}

	@Override
	public void onReconnect(final int num) {
		// A reconnect means the hall session must log in again, so the flag is cleared before
		// anything else.
		com.lanveria.lordland.common.LanveriaApp.HallLogin = false;
		if (LanveriaApp.getApplication().isDebug()) {
			new Msg(800020, new Integer(num)) {
				public void onMsg(int what, Object obj) {
					LanveriaApp.getApplication().vibrator.vibrate(100);
					LanveriaApp.getApplication().showToastText("Hall socket re connect " + obj);
				}
			}.post();
		}
	}
	
	@Override
	public void onConnectivity(final int connectivity) {
		LanveriaApp.getApplication().hall_network_status = connectivity;
		// Any positive value, for example 2, vibrates and shows a poor-network toast ending in
		// "2". Zero and negatives are only stored.
		if (connectivity > 0) {
			new Msg(800030, new Integer(connectivity)) {
				public void onMsg(int what, Object obj) {
					LanveriaApp.getApplication().vibrator.vibrate(100);
					LanveriaApp.getApplication().showToastText("大厅网络状态不佳" + obj);
				}
			}.post();
		}
	}

	@Override
	public void onFailed() {
		// close does not clear socketCallBack, so the posted Msg can still report the failure.
		close();
		com.lanveria.lordland.common.LanveriaApp.HallLogin = false;

		new Msg(4002, null) {
			public void onMsg(int what, Object obj) {
				if (socketCallBack != null) {
					socketCallBack.socketConnectFailed();
				}
			}
		}.post();
	}

	@Override
	public void onDebugInfo(String info) {
	}

	public void login(int userId, int status, short platformId, int versionId) {
		Log.i(this, "Hall login ", userId, status);
		// After close or onFailed, the socket and processor are rebuilt, and the stored callback
		// is wired into the new processor.
		if (socket == null) {
			Log.i(this, "bt_begin click socket is null");
			LanveriaApp.getApplication().hall_network_status = -1;
			socket = new SocketImpl();
			socket.setSocketEvent(this);
			mProcess = new HallProcessPacketIml();
			mProcess.changeCallBack(socketCallBack);
		}
		synchronized (this) {
			this.userId = userId;
			// Narrowed to short, so 70000 is sent as 4464.
			this.status = (short) status;
			this.platformId = platformId;
			this.versionId = versionId;
			// Opening inside the lock keeps onConnected from reading the fields before all four
			// are set.
			socket.open(1);
		}

	}
	
	/**
	 * Writes the count and then each level as a short. For example, [1,2,3] is sent as 3,1,2,3.
	 */
	public void requestOnlineNums(List<Integer> roomLevelList) {		
		if (socket == null) {
			return;
		}
		DataPacket packet = DataPacket.allocPacket();
		packet.writeBegin(HallCommand.CMD_CLIENT_GET_ROOM_LEVER_NUM, 0x01, 0x01);
		packet.writeShort((short) roomLevelList.size());
		for(int level :roomLevelList){
			packet.writeShort((short) level);
		}
		packet.writeEnd();
		socket.sendCmd(packet);
	}
	
	public void logout() {
		Log.i(this, "Hall logout");
		if (socket != null) {
			DataPacket packet = DataPacket.allocPacket();
			// 0x102 is CMD_CLIENT_LOGOUT. The logout timeout is armed only after the packet is
			// queued.
			packet.writeBegin(0x102, 0x01, 0x01);
			packet.writeEnd();
			socket.sendCmd(packet);
			socket.setLogoutTimeout();
		}
	}

	public void enterRoom(int userId, int roomId) {
		Log.i(this, "enterRoom", userId, roomId);
		if (socket != null) {
			DataPacket packet = DataPacket.allocPacket();
			packet.writeBegin(0x106, 0x01, 0x01);
			packet.writeInt(userId);
			packet.writeInt(roomId);
			packet.writeEnd();
			socket.sendCmd(packet);
		}
	}

	public void joinGame(int level, int money, int sid) {
		Log.i(this, "joinGame", level, money, sid);
		if (socket != null) {
			DataPacket packet = DataPacket.allocPacket();
			// 0x113 is CMD_CLIENT_JOIN_GAME2. level is narrowed to short, while money and sid stay
			// ints.
			packet.writeBegin(0x113, 0x01, 0x01);
			packet.writeShort((short) level);
			packet.writeInt(money);
			packet.writeInt(sid);
			packet.writeEnd();
			socket.sendCmd(packet);
		}
	}

	public void joinGame(int level, int money, int sid,
			SocketProxy.ISocketProxy proxy) {
		joinGame(level, money, sid);
		// The proxy is registered for the SERVER_CMD_RES_JOIN_GAME2 reply after the request is
		// sent.
		LanveriaApp.getApplication().getSocketProxy()
				.socketproxyAdd(proxy, HallCommand.SERVER_CMD_RES_JOIN_GAME2);
	}

	public void createPrivateRoom(int roomType, int baseChip, int money,
			String roomName, String password) {
		Log.i(this, "createPrivateRoom", roomType, baseChip, roomName);
		if (socket != null) {
			DataPacket packet = DataPacket.allocPacket();
			packet.writeBegin(0x114, 0x01, 0x01);
			packet.writeInt(roomType); // 玩法id
			packet.writeInt(baseChip); // 底注
			packet.writeInt(money); // 筹码
			packet.writeString(roomName);
			packet.writeString(password);
			packet.writeEnd();
			socket.sendCmd(packet);
		}
	}

	public void enterPrivateRoom(int roomId, String password) {
		Log.i(this, "enterPrivateRoom", roomId);
		if (socket != null) {
			DataPacket packet = DataPacket.allocPacket();
			packet.writeBegin(0x10c, 0x01, 0x01);
			packet.writeInt(roomId);
			packet.writeString(password);
			packet.writeEnd();
			socket.sendCmd(packet);
		}
	}

	public void listPrivateRoom() {
		Log.i(this, "listPrivateRoom");
		if (socket != null) {
			DataPacket packet = DataPacket.allocPacket();
			packet.writeBegin(0x10d, 0x01, 0x01);
			packet.writeEnd();
			socket.sendCmd(packet);
		}
	}
	
	//向大厅socket服请求新房间（按当前场次和服务器id）
	public void requestNewRoom(){
		Log.i(this, "requestNewRoom");
		if (socket != null){
			DataPacket packet = DataPacket.allocPacket();
			packet.writeBegin(0x117, 0x01, 0x01);
			// Reads the current level and server id from RoomData's static fields at call time.
			packet.writeShort((short)RoomData.level);
			packet.writeShort((short)RoomData.serverId);
			packet.writeEnd();
			socket.sendCmd(packet);
		}
	}
	/**
	 * 向大厅server请求房间ip
	 * @param serverid 服务器id
	 */
	public void queryServerIp(short serverid){
		Log.i(this, "queryServerIp",serverid);
		if (socket != null) {
			DataPacket packet = DataPacket.allocPacket();
			packet.writeBegin(0x604, 0x01, 0x01);
			packet.writeShort(serverid);
			packet.writeEnd();
			
			// If canUse is false, the packet is built but never sent.
			if (socket != null && socket.canUse()) {
				socket.sendCmd(packet);
			}
		}
	}

	public void changeCallBack(IHallSocketCallBack socketCallBack) {
		this.socketCallBack = socketCallBack;
		// When the processor is null, the callback is only kept here, and login passes it on after
		// rebuilding.
		if (mProcess != null) {
			mProcess.changeCallBack(this.socketCallBack);
		}
	}
}
