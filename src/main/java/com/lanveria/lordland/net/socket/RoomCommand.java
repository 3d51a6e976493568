/*
 * Holds the integer command codes exchanged with the room server, plus two static helpers that
 * read them. Client requests, server replies and server broadcasts share one int space.
 * testLoginCmd picks out the server replies that end a login attempt. toString turns a code back
 * into its constant name for logging, and falls back to hex for any code it does not list. Nothing
 * here keeps state; every member is static.
 */
package com.lanveria.lordland.net.socket;

import com.lanveria.lordland.common.Log;

/**
 * 网络命令分类
 */
public class RoomCommand {
    /**
     * This block holds the 0x4xxx server game replies. Several of these values are also case
     * labels in toString, and a switch needs distinct labels, so a new constant must not reuse one
     * of them or the class stops compiling.
     */
    public static final int SERVER_COMMAND_DEAL_CARD = 0x4001;
    public static final int SERVER_COMMAND_OUT_CARD_ERROR = 0x4002;
    public static final int SERVER_COMMAND_HINT = 0x4003;
    public static final int SERVER_COMMAND_KICK_OUT = 0x4004;
    public static final int SERVER_COMMAND_USER_RANK = 0x4005;
    public static final int SEND_SERVER_RETIRE = 0x4006;
    public static final int SERVER_BROADCAST_USER_CURTIME = 0x400A;
    /**
     * Sits in the 0x6xxx broadcast range but has no case in toString, so a log shows it only as
     * the bare hex string 600d.
     */
    public static final int SERVER_DETECT_CONN = 0x600D;
    /**
     * Also missing from toString, so a log of this code reads 4009 and not its name.
     */
    public static final int SERVER_SEND_TABLEFILL = 0x4009;
    //Server广播用户准备
    public static final int SERVER_BROADCAST_USER_READY = 0x6001;
    //Server广播开始游戏
    public static final int SERVER_BROADCAST_START_GAME = 0x6002;
    //Server广播用户叫分信息
    public static final int SERVER_BROADCAST_LANDSCORE = 0x6003;
    //Server通知到地主出牌信息
    public static final int SERVER_BROADCAST_START_PLAY = 0x6004;
    //Server广播用户出牌信息
    public static final int SERVER_BROADCAST_OUT_CARD = 0x6005;
    //Server广播用户过牌信息
    public static final int SERVER_BROADCAST_USER_PASS = 0x6006;
    //Server广播用户设置AI信息
    public static final int SERVER_BROADCAST_USER_AI = 0x6007;
    //广播游戏结束信息给所有用户
    public static final int SERVER_BROADCAST_GAME_OVER = 0x6008;
    //通知开始叫地主
    public static final int SERVER_BROADCAST_CALL_LANDLORD = 0x6009;
    /**
     * Hex literals ignore letter case, so 0x600a is the same number as 0x600A; toString still
     * reports it by name.
     */
    public static final int SERVER_BROADCAST_TASK_GAME = 0x600a;
    //金币宝箱回应
    public static final int SERVER_BROADCAST_TASK_CARY_GAME = 0x600b;

    //玩家login请求
    public static final int CLIENT_COMMAND_LOGIN = 0x1001;
    //玩家发送礼物请求
    public static final int CLIENT_COMMAND_SEND_GIFE = 0x803;
    //用户login出错
    public static final int SERVER_COMMAND_LOGIN_ERR = 0x1005;
    //其它原因出错
    public static final int SERVER_COMMAND_OTHER_ERR = 0x1006;
    //用户login成功
    public static final int SERVER_COMMAND_LOGIN_SUCCESS = 0x1007;
    //游戏中
    public static final int ERROR_USERLOGINTABLE = 0x6;
    //金币低于设定范围
    public static final int ERROR_NOT_ENOUGH_MONEY = 0x9;
    //金币高于设定范围
    public static final int ERROR_TOO_MUCH_MONEY = 0xA;
    //用户主动退出
    public static final int CLIENT_COMMAND_LOGOUT = 0x1002;
    //登出成功
    public static final int SERVER_COMMAND_LOGOUT_SUCCESS = 0x1008;
    //掉线重连成功
    public static final int SERVER_COMMAND_RECONNECT_SUCCESS = 0x1009;
    //聊天信息
    public static final int CLIENT_COMMAND_USER_CHAT = 0x1003;
    /**
     * A server broadcast that uses the 0x1xxx range shared with login and chat; toString names it.
     */
    public static final int SERVER_BROADCAST_SYSMSG = 0x100B;
    //系统暂停
    public static final int SERVER_BROADCAST_PAUSESERVER = 0x100C;
    //聊天记录
    public static final int SERVER_COMMAND_CHAT_HISTORY = 0x100A;
    //用户上线
    public static final int SERVER_BROADCAST_USER_LOGIN = 0x100D;
    //用户掉线
    public static final int SERVER_BROADCAST_USER_LOGOUT = 0x100E;
    /**
     * Has no case in toString, so a log of it reads 100f.
     */
    public static final int SERVER_BROADCAST_USER_SHOW = 0x100F;
    /**
     * Unlike the entry above, toString lists this code and reports it by name.
     */
    public static final int CLIENT_COMMAND_SEND_FACE = 0x1004;
    /**
     * Both version constants equal 1. They can share a value only because neither is a switch case
     * label in this class.
     */
    public static final int SERVER_PACKET_VER = 0x1;
    public static final int SERVER_SUBPACKET_VER = 0x1;

    /**
     * None of the 0x2xxx client game commands from here to the login-to-table code is a case in
     * toString. For example, a logged 0x2001 appears as 2001.
     */
    public static final int CLIENT_COMMAND_READY = 0x2001;
    //发送叫地主分数
    public static final int CLIENT_COMMAND_LANDSCORE = 0x2002;
    //发送出牌
    public static final int CLIENT_COMMAND_OUTCARD = 0x2003;
    //发送过牌
    public static final int CLIENT_COMMAND_PASS = 0x2004;
    //发送提示
    public static final int CLIENT_COMMAND_HINT = 0x2005;
    //请求叫地主
    public static final int CLIENT_COMMAND_CALL_LANDLORD = 0x2007;
    //请求AI
    public static final int CLIENT_COMMAND_REQUEST_AI = 0x2006;
    //宝箱请求
    public static final int CLIENT_COMMAND_ADD_CHEST_MONEY = 0x2009;
    //心跳回应
    public static final int CLIENT_ECHO_CONN = 0x2008;
    //终端发送登录指令给Server
    public static final int CLIENT_COMMAND_USER_LOGIN_TABLE = 0x200c;

    /**
     * toString gives this a name, but it is not one of the login replies that testLoginCmd
     * accepts.
     */
    public static final int SERVER_COMMAND_PACKETVERERR = 0x3002;
    /**
     * Returns true for exactly four codes: login success, login error, other error and reconnect
     * success. Logout success (0x1008) and every other value, including the small ERROR_ codes,
     * fall to false.
     */
    public static boolean testLoginCmd(int fromcode) {
        switch (fromcode) {
            case SERVER_COMMAND_LOGIN_SUCCESS:
            case SERVER_COMMAND_LOGIN_ERR:
            case SERVER_COMMAND_OTHER_ERR:
            case SERVER_COMMAND_RECONNECT_SUCCESS:
                // This logs once for each matching code, so each login reply that is checked adds
                // one debug entry.
                Log.d("RoomCommand", "RoomCommand testLoginCmd true");
                return true;

            // Any code not in the four grouped cases, valid or not, lands here, so an unknown
            // value gives false and never throws.
            default:
                return false;
        }
    }

    /**
     * Returns the constant's name for listed codes and otherwise lowercase hex with no 0x prefix
     * or padding. Unlisted values therefore still produce a usable log string.
     */
    public static String toString(int cmd) {
        switch (cmd) {
            case CLIENT_COMMAND_LOGIN:
                return "CLIENT_COMMAND_LOGIN";
            case CLIENT_COMMAND_SEND_FACE:
                return "CLIENT_COMMAND_SEND_FACE";
            case CLIENT_COMMAND_LOGOUT:
                return "CLIENT_COMMAND_LOGOUT";
            case CLIENT_COMMAND_SEND_GIFE:
                return "CLIENT_COMMAND_SEND_GIFE";
            case CLIENT_COMMAND_ADD_CHEST_MONEY:
                return "CLIENT_COMMAND_ADD_CHEST_MONEY";
            case CLIENT_COMMAND_USER_CHAT:
                return "CLIENT_COMMAND_USER_CHAT";

            // Server codes follow the client codes. Their order here does not matter, since the
            // switch matches by value.
            case SERVER_COMMAND_LOGIN_SUCCESS:
                return "SERVER_COMMAND_LOGIN_SUCCESS";
            case SERVER_COMMAND_LOGIN_ERR:
                return "SERVER_COMMAND_LOGIN_ERR";
            case SERVER_COMMAND_OTHER_ERR:
                return "SERVER_COMMAND_OTHER_ERR";
            case SERVER_COMMAND_RECONNECT_SUCCESS:
                return "SERVER_COMMAND_RECONNECT_SUCCESS";
            case SERVER_COMMAND_LOGOUT_SUCCESS:
                return "SERVER_COMMAND_LOGOUT_SUCCESS";
            case SERVER_COMMAND_CHAT_HISTORY:
                return "SERVER_COMMAND_CHAT_HISTORY";
            case SERVER_BROADCAST_USER_LOGIN:
                return "SERVER_BROADCAST_USER_LOGIN";
            case SERVER_BROADCAST_USER_LOGOUT:
                return "SERVER_BROADCAST_USER_LOGOUT";
            case SERVER_BROADCAST_PAUSESERVER:
                return "SERVER_BROADCAST_PAUSESERVER";
            case SERVER_BROADCAST_SYSMSG:
                return "SERVER_BROADCAST_SYSMSG";

            case SERVER_COMMAND_DEAL_CARD:
                return "SERVER_COMMAND_DEAL_CARD";
            case SERVER_COMMAND_HINT:
                return "SERVER_COMMAND_HINT";
            case SERVER_COMMAND_KICK_OUT:
                return "SERVER_COMMAND_KICK_OUT";
            case SERVER_COMMAND_OUT_CARD_ERROR:
                return "SERVER_COMMAND_OUT_CARD_ERROR";
            case SERVER_COMMAND_PACKETVERERR:
                return "SERVER_COMMAND_PACKETVERERR";
            case SERVER_COMMAND_USER_RANK:
                return "SERVER_COMMAND_USER_RANK";
            case SEND_SERVER_RETIRE:
                return "SEND_SERVER_RETIRE";
            case SERVER_BROADCAST_USER_CURTIME:
                return "SERVER_BROADCAST_USER_CURTIME";
            case SERVER_BROADCAST_USER_READY:
                return "SERVER_BROADCAST_USER_READY";
            case SERVER_BROADCAST_START_GAME:
                return "SERVER_BROADCAST_START_GAME";
            case SERVER_BROADCAST_LANDSCORE:
                return "SERVER_BROADCAST_LANDSCORE";
            case SERVER_BROADCAST_START_PLAY:
                return "SERVER_BROADCAST_START_PLAY";
            case SERVER_BROADCAST_OUT_CARD:
                return "SERVER_BROADCAST_OUT_CARD";
            case SERVER_BROADCAST_USER_PASS:
                return "SERVER_BROADCAST_USER_PASS";
            case SERVER_BROADCAST_USER_AI:
                return "SERVER_BROADCAST_USER_AI";
            case SERVER_BROADCAST_GAME_OVER:
                return "SERVER_BROADCAST_GAME_OVER";
            case SERVER_BROADCAST_CALL_LANDLORD:
                return "SERVER_BROADCAST_CALL_LANDLORD";
            case SERVER_BROADCAST_TASK_GAME:
                return "SERVER_BROADCAST_TASK_GAME";
            case SERVER_BROADCAST_TASK_CARY_GAME:
                return "SERVER_BROADCAST_TASK_CARY_GAME";
            // Integer.toHexString reads negative numbers as unsigned, so -1 becomes ffffffff,
            // while 0x6 becomes 6. These strings are not mapped back to any constant.
            default:
                return Integer.toHexString(cmd);
        }
    }
}
