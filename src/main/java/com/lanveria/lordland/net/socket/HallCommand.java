/*
 * Command numbers for the hall protocol, with two helpers. toString turns a code into a readable
 * name for the profiling calls in HallCmdSender, falling back to hex for codes without a case.
 * testLoginCmd tells whether a server command is one of the three login-outcome replies.
 */
package com.lanveria.lordland.net.socket;

import com.lanveria.lordland.common.Log;

public class HallCommand {

	public final static int SERVER_CMD_SYNC = 0x0001;
	public final static int CLIENT_CMD_SYNC = 0x0002;

	public final static int CMD_CLIENT_LOGOUT = 0x0102;
	public final static int CMD_CLIENT_CHAT = 0x0103;
	public final static int CMD_CLIENT_BC_ALL_USERS = 0x0104;
	public final static int CMD_CLIENT_BC_FRIENDS = 0x0105;

	public final static int CMD_CLIENT_ENTER_ROOM = 0x0106;
	public final static int CMD_CLIENT_LEAVE_ROOM = 0x0107;
	public final static int CMD_CLIENT_SET_STATUS = 0x0108;
	public final static int CMD_CLIENT_ENTER_PRIVATE_ROOM = 0x010C;
	public final static int CMD_CLIENT_LIST_PRIVATE_ROOM = 0x010D;
	public final static int CMD_CLIENT_JOIN_GAME2 = 0x0113;
	public final static int CMD_CLIENT_CREATE_ROOM = 0x0114;
	public final static int CMD_CLIENT_LOGIN = 0x116;
	public final static int CMD_CLIENT_GET_NEW_ROOM = 0x0117;
	/**
	 * Shares 0x0311 with CMD_ON_LINE_NUMBER. toString has a case only for this name, so both codes
	 * print as CMD_CLIENT_GET_ROOM_LEVER_NUM.
	 */
	public final static int CMD_CLIENT_GET_ROOM_LEVER_NUM = 0x0311;

	public final static int SERVER_BC_USER_LOGIN = 0x0301;
	public final static int SERVER_BC_USER_LOGOUT = 0x0302;

	public final static int SERVER_CMD_LOGINSUCCESS = 0x0201;
	public final static int SERVER_CMD_LOGINERR = 0x0202;
	public final static int SERVER_CMD_KICK_OUT = 0x0203;
	public final static int SERVER_CMD_RES_ROOM_USER = 0x0204;
	public final static int SERVER_CMD_RES_CREATE_ROOM = 0x0206;
	public final static int SERVER_CMD_RES_ENTER_PRIVATE_ROOM = 0x0207;
	public final static int SERVER_CMD_LIST_PRIVATE_ROOM = 0x0208;
	public final static int SERVER_CMD_JOIN_GAME_FAILED = 0x020A;
	/**
	 * Has no case in toString, so it prints as "210".
	 */
	public final static int SERVER_CMD_RES_JOIN_GAME2 = 0x0210;
	public final static int CMD_ON_LINE_NUMBER = 0x0311;

	/**
	 * Also absent from toString, so profiling shows it as "604".
	 */
	public final static int QUERY_ROOM_IP = 0x0604;//发送到大厅的查询房间ip

	/**
	 * Unlisted codes fall to Integer.toHexString, which adds no prefix or padding. For example,
	 * 0x0117 becomes "117" and 0x0001 would still print its name because it has a case.
	 */
	public static String toString(int type) {
		String str;
		switch (type) {
		case SERVER_CMD_SYNC:
			str = "SERVER_CMD_SYNC";
			break;
		case CLIENT_CMD_SYNC:
			str = "CLIENT_CMD_SYNC";
			break;
		case CMD_CLIENT_LOGOUT:
			str = "CMD_CLIENT_LOGOUT";
			break;
		case CMD_CLIENT_CHAT:
			str = "CMD_CLIENT_CHAT";
			break;
		case CMD_CLIENT_BC_ALL_USERS:
			str = "CMD_CLIENT_BC_ALL_USERS";
			break;
		case CMD_CLIENT_LIST_PRIVATE_ROOM:
			str = "CMD_CLIENT_LIST_PRIVATE_ROOM";
			break;
		case CMD_CLIENT_BC_FRIENDS:
			str = "CMD_CLIENT_BC_FRIENDS";
			break;
		case CMD_CLIENT_ENTER_ROOM:
			str = "CMD_CLIENT_ENTER_ROOM";
			break;
		case CMD_CLIENT_LEAVE_ROOM:
			str = "CMD_CLIENT_LEAVE_ROOM";
			break;
		case CMD_CLIENT_SET_STATUS:
			str = "CMD_CLIENT_SET_STATUS";
			break;
		case SERVER_BC_USER_LOGIN:
			str = "SERVER_BC_USER_LOGIN";
			break;
		case SERVER_BC_USER_LOGOUT:
			str = "SERVER_BC_USER_LOGOUT";
			break;
		case SERVER_CMD_LOGINSUCCESS:
			str = "SERVER_CMD_LOGINSUCCESS";
			break;
		case SERVER_CMD_LOGINERR:
			str = "SERVER_CMD_LOGINERR";
			break;
		case SERVER_CMD_KICK_OUT:
			str = "SERVER_CMD_KICK_OUT";
			break;
		case SERVER_CMD_RES_ROOM_USER:
			str = "SERVER_CMD_RES_ROOM_USER";
			break;
		case SERVER_CMD_RES_CREATE_ROOM:
			str = "SERVER_CMD_RES_CREATE_ROOM";
			break;
		case SERVER_CMD_RES_ENTER_PRIVATE_ROOM:
			str = "SERVER_CMD_RES_ENTER_PRIVATE_ROOM";
			break;
		case SERVER_CMD_LIST_PRIVATE_ROOM:
			str = "SERVER_CMD_LIST_PRIVATE_ROOM";
			break;
		case SERVER_CMD_JOIN_GAME_FAILED:
			str = "SERVER_CMD_JOIN_GAME_FAILED";
			break;
		case CMD_CLIENT_ENTER_PRIVATE_ROOM:
			str = "CMD_CLIENT_ENTER_PRIVATE_ROOM";
			break;
		case CMD_CLIENT_CREATE_ROOM:
			str = "CMD_CLIENT_CREATE_ROOM";
			break;
		case CMD_CLIENT_GET_ROOM_LEVER_NUM:
			str = "CMD_CLIENT_GET_ROOM_LEVER_NUM";
			break;
		case CMD_CLIENT_LOGIN:
			str = "CMD_CLIENT_LOGIN";
			break;
		default:
			str = Integer.toHexString(type);
			break;
		}

		return str;
	}
	
	/**
     * 测试是否为登录命令的命令号
     * @param cmd 需要测试的命令号
     * @return boolean 测试结果
     */
	public static boolean testLoginCmd(int cmd){
		// Every other code returns false without logging. Only the three login outcomes log and
		// return true.
		boolean b = false;
		switch(cmd){
		case SERVER_CMD_LOGINSUCCESS:
		case SERVER_CMD_LOGINERR:
		case SERVER_CMD_KICK_OUT:
			b = true;
			Log.d("HallCommand", "HallCommand testLoginCmd true");
			break;
		}
		return b;
	}
}
