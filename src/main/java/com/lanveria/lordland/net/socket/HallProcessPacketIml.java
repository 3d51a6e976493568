/*
 * Decodes hall-server packets and hands the decoded values to a HallProcessCMD, which also holds
 * the callback set through changeCallBack. pro consults the socket proxy's before-hook, dispatches
 * on the command number to one reader, then runs the after-hook. Each reader calls readBegin and
 * reads fields in the exact order and width the server writes them, so one wrong read shifts all
 * later fields. Some readers also update shared RoomData fields that later packets rely on.
 */
package com.lanveria.lordland.net.socket;

import com.lanveria.lordland.bean.Room;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.IHallSocketCallBack;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.controller.HallProcessCMD;

import java.util.ArrayList;

/**
 * 大厅收包解析处理
 */
public class HallProcessPacketIml {
	public HallProcessCMD _gameProceess;

	public HallProcessPacketIml() {
		_gameProceess = new HallProcessCMD();
	}

	/**
	 * 收包
	 * @param dp
	 * @param cmd
	 */
	public void pro(DataPacket dp, int cmd) {
		// When the before-hook returns true, the packet is dropped: no reader runs and
		// socketproxyExcuteAfter is skipped.
		boolean abort = LanveriaApp.getApplication().getSocketProxy().socketproxyExcuteBefore(cmd);
		if (!abort) {
			switch (cmd) {
			// 登录成功
			case 513:
				loginSuccess(dp);
				break;
			// Command 1 is accepted and ignored, so it never reaches the default log line.
			case 1:
				break;
			// 玩家登出通知
			case 770:
				userLogout(dp);
				break;
			// 收到玩家进入游戏应答(需要断线重连)
			case 528:
				userJoinGame2(dp);
				break;
			// 玩家进入游戏失败
			case 522:
				userJoinGameFailed(dp);
				break;
			// 玩家创建房间成功
			case 518:
				userCreateRoom(dp);
				break;
			// 玩家进入私人房间成功
			case 519:
				userEnterPrivateRoom(dp);
				break;
			// 私人房间列表
			case 520:
				procListPrivateRoom(dp);
				break;
			// 破产
			case 515:
				recvBankrupt(dp);
				break;
			//接收大厅人数变化
			case 785:
				receivedHallOnlineNums(dp);
				break;
			//接收分配服务器
			case 279:
				readNewRoomId(dp);
				break;
			case 1540:
				readRoomIp(dp);
				break;
			default:
				Log.i(this, "未处理命令" + HallCommand.toString(cmd));				
			}
			LanveriaApp.getApplication().getSocketProxy().socketproxyExcuteAfter(cmd);
		}
	}

	// 登录成功
	private void loginSuccess(DataPacket dp) {
		_gameProceess.loginSuccess();
	}

	/**
	 * 接收大厅人数变化
	 * @param dp
	 */
	private void receivedHallOnlineNums(DataPacket dp){
		dp.readBegin();
		int levelCount = dp.readShort();
		// A negative count is clamped to zero so the array size cannot be negative; the handler
		// then gets an empty array.
		if (levelCount < 0) {
			levelCount = 0;
		}
		// For example, levelCount 3 gives six ints, with level i's pair at [2i] and [2i+1].
		int[] datas = new int[levelCount*2];//返回一个len*2的数组，每个level对应2个数值
		for(int i = 0; i < levelCount; i++){
			datas[i*2] = dp.readShort();
			datas[i*2+1] = dp.readShort();
		}
		_gameProceess.receivedHallOnlineNums(datas);
	}
	
	//破产
	private void recvBankrupt(DataPacket dp) {
		_gameProceess.recvBankrupt();
	}
	
	// 玩家登出通知
	private void userLogout(DataPacket dp) {
		dp.readBegin();
		int userId = dp.readInt();
		_gameProceess.userLogout(userId);
	}

	// 收到玩家进入游戏应答(需要断线重连)
	private void userJoinGame2(DataPacket dp) {
		dp.readBegin();
		int roomType = dp.readInt();
		short roomId = dp.readShort();
		String ip = dp.readString();
		int port = dp.readInt();
		_gameProceess.userJoinGame2(roomType, roomId, ip, port);
	}

	// 玩家进入房间失败
	private void userJoinGameFailed(DataPacket dp) {
		dp.readBegin();
		int reason = dp.readShort();
		int roomId = dp.readShort();
		int roomLevel = dp.readInt();
		
		_gameProceess.userJoinGameFailed(reason, roomId, roomLevel);
		
	}

	// 玩家创建房间应答
	private void userCreateRoom(DataPacket dp) {
		dp.readBegin();
		int ret = dp.readInt();
		// Only ret 1 is followed by two ints, server type and room id; any other value is followed
		// by a short reason, so this branch decides how the rest is read.
		if (ret == 1) {
			RoomData.privateHall = true;
			int serverType = dp.readInt();
			int roomId = dp.readInt();
			RoomData.privateHallId = String.valueOf(roomId);
			_gameProceess.userCreateRoomSuccess(serverType, roomId);
		} else {
			int reason = dp.readShort();
			_gameProceess.userCreateRoomFailed(reason);
		}
	}

	// 玩家进入私人房间应答
	private void userEnterPrivateRoom(DataPacket dp) {
		dp.readBegin();
		int ret = dp.readShort();
		if (ret == 1) {
			RoomData.privateHall = true;
			// A success packet carries no reason field, so 0 is passed in its place.
			_gameProceess.userEnterPrivateRoom(ret, 0);
		} else {
			int reason = dp.readShort();
			_gameProceess.userEnterPrivateRoom(ret, reason);
		}
	}

	// 列出所有私人开的房间队列
	private void procListPrivateRoom(DataPacket dp) {
		ArrayList<Room> roomList = new ArrayList<Room>();
		dp.readBegin();
		int count = dp.readInt();
		for (int i = 0; i < count; i++) {
			int roomId = dp.readInt(); // 房间编号 	
			int roomType = dp.readInt(); // 房间类型
			int roomLevel = dp.readInt(); // 所属服务器
			int BaseChip = dp.readInt(); // 准入金币
			int playerNum = dp.readShort(); // 玩家数
			int isPassword = dp.readShort(); // 密码标志
			String roomName = dp.readString(); // 房间名称

			Room room = new Room(roomId, roomType, roomLevel, BaseChip, playerNum, isPassword, roomName);
			roomList.add(room);
		}
		_gameProceess.ProcListPrivateRoom(roomList);
	}
	
	private void readNewRoomId(DataPacket dp) {
		dp.readBegin();
		int roomid = dp.readInt();
		RoomData.roomId = roomid;
		Log.i("hallprocesspacketimpl.readnewroomid>>>>>>>>>>>:"+roomid);
		// While the server answers with a non-positive id, the request is retried. With the
		// counter at 0, three replies of 0 raise it to 3, and the fourth reply logs in with
		// whatever id it holds. A positive id logs in at once and resets the counter.
		if(RoomData.requestNewRoomTimes == 3 || roomid > 0){
			RoomData.requestNewRoomTimes = 0;
			LanveriaApp.getApplication().LoginNewRoom();
		}else if(roomid <=0 && RoomData.requestNewRoomTimes < 3){
			RoomData.serverId = 9;
			LanveriaApp.getApplication().getHallCmdSender().requestNewRoom();
			RoomData.requestNewRoomTimes ++ ;
		}
	}
	
	public void readRoomIp(DataPacket dp) {
		Log.i("hallProcessPacketImpl.readRoomIp>>>>>>>>>>>>>>>>>>>>");
		dp.readBegin();
		String ip = dp.readString();
		int port = dp.readInt();		
		
		Log.i("重连ip:"+ip+",port:"+port);
		// The first two arguments come from RoomData as readNewRoomId left them; this packet
		// supplies only the address.
		_gameProceess.userJoinGame2(RoomData.roomId, (short)RoomData.serverId, ip, port);
		
	}

	public void close() {
	}

	public void changeCallBack(IHallSocketCallBack callback){
		_gameProceess.changeCallBack(callback);
	}
}
