/*
 * Integer message codes for login, hall, room, network, chat, task, debug, feedback and
 * private-room events. Most sit between 1000 and 1200, grouped by comment blocks, but declaration
 * order does not follow numeric order, so check every value in the class before adding a code. The
 * room-side 4001-4008 block, the six-digit debug codes and the 1009x timeouts form separate
 * ranges.
 */
package com.lanveria.lordland.constant;

public class GameMessage {
    /**
     * These four codes, 1011-1014, continue the hall and room sequence 1000-1010 declared below
     * them, so 1000 through 1014 is fully taken.
     */
    public static final int ProcessLoginNotEnoughMoney = 1011;
    public static final int ProcessLoginTableError = 1012;
    public static final int ProcessOutCardError = 1013;
    public static final int ProcessServerKickOut = 1014;

    /**
     * 大厅
     */
    public final static int PHP_LOGIN_FAILED = 1000;
    /**
     * Together with PHP_LOGIN_FAILED, these form failure/success pairs from 1000 to 1009, where
     * failure takes the even code and success the next odd one.
     */
    public final static int PHP_LOGIN_SUCCESS = 1001;
    public final static int HALL_LOGIN_FAILED = 1002;
    public final static int HALL_LOGIN_SUCCESS = 1003;
    public final static int HALL_LOGOUT_FAILED = 1004;
    public final static int HALL_LOGOUT_SUCCESS = 1005;
    public final static int ROOM_LOGIN_FAILED = 1006;
    public final static int ROOM_LOGIN_SUCCESS = 1007;
    public final static int ROOM_LOGOUT_FAILED = 1008;
    public final static int ROOM_LOGOUT_SUCCESS = 1009;
    public final static int ROOM_MANAGER_INIT_DONE = 1010;

    /**
     * The broken-network codes run 1019 for the generic case, 1020 for the hall and 1021 for the
     * room, although the hall and room ones are declared further down.
     */
    public final static int NET_BROKEN = 1019;             // 侦测到网络中断

    /**
     * 游戏界面得分，金币输赢
     */
    public final static int LOGIN_MONEY_SHOW = 1200;      // 自己金币输赢显示

    // 游戏房间
    public static final int ROOM_CONNECT_SUCCESS = 1017;   // 游戏房间连接成功
    /**
     * The hall connect codes 1015-1016 are declared after the room code 1017, and
     * ROOM_CONNECT_FAILED follows at 1018.
     */
    public static final int HALL_COONECT_SUCCESS = 1015;   // 登录大厅连接成功
    public static final int HALL_COONECT_FAIL = 1016;      // 登录大厅连接失败
    public static final int ROOM_CONNECT_FAILED = 1018;    // 游戏房间连接失败
    public static final int ROOM_NET_BROKEN = 1021;        // 游戏房间网络异常
    public static final int HALL_NET_BROKEN = 1020;        // 大厅网络异常

    /**
     * Codes 1022 to 1028 run in order through room joining, game result, hall list and
     * private-room preparation.
     */
    public static final int HALL_JOIN_ROOM_SUCCESS = 1022; // 加入游戏房间准备成功
    public static final int HALL_JOIN_ROOM_FAIL = 1023;    // 加入游戏房间准备失败
    public static final int GAME_RESULT = 1024;            // 游戏结束结果消息
    public static final int GET_HALL_LIST_SUCCESS = 1025;  // 获取游戏房间列表成功

    public static final int GET_PRIVATE_ROOM_SUCCESS = 1026;   // 进入自建房间准备成功
    public static final int GET_PRIVATE_ROOM_FAILD = 1027;     // 进入自建房间准备失败
    public static final int HALL_JOIN_ROOM_NET_RESULT = 1028;  // 服务器返回进入房间结果

    public static final int GAME_TASK = 1029;   // 任务进度广播
    public static final int GAME_END = 1030;    // 游戏结束
    public static final int GAME_DISS_TASK = 1031;

    public static final int HALL_RECEIVE_ONLINS_NUMS = 1032; // 成功获取在线人数

    public static final int ENTER_PRIVATE_ROOM_SUCCESS = 1032;  //进入自建房间准备结束

    /**
     * Uses a six-digit value in the same x10010 shape as the debug codes below, well away from the
     * 1000s range.
     */
    public static final int MSG_ROOM_DISMISS_LOADING_BAR = 820010;//发送消息到modle才能gone掉包内的房间匹配动画

    public static final int GAME_USER_CHAT_SHOW = 2001;    // 游戏内用户比赛中弹出聊天框

    // 大厅和游戏同聊天相关
    public static final int CHAT_HISTORY_CHANGED = 3001;

    /**
     * Numerically this comes after TASK_COMPLETE (4007), even though it is declared ahead of
     * 4001-4007.
     */
    public static final int C_DEST_TIMEOUT = 4008;

    // 房防作弊，房间退出之后关闭弹窗
    public static final int DISMISS_ROOM_EXITDLG = 4001;

    // 网络错误，弹出提示之后，返回大厅。
    public static final int NET_ERROR_EXIT_HALL = 4002;

    // 房防作弊，账号不一致，重连
    public static final int ROOM_RELOGIN = 4003;

    // 房防作弊，其他错误，弹出提示之后，返回大厅
    public static final int ROOM_LOGIN_OTHER_ERROR = 4004;

    // 房防作弊，房间登录成功，支持语音状态
    public static final int ROOM_FINISH_VOICE = 4005;

    public static final int ROOM_CHAT = 4006;
    public static final int TASK_COMPLETE = 4007; // 有任务完成

    /**
     * 调试信息
     */
    public static final int DEBUG_HALL_CONNECT = 800010;   // 大厅连接调试信息
    /**
     * In each debug group the last two digits give the kind: 10 connect, 20 reconnect, 30
     * connectivity. The hall group uses 8000xx and the room group 8100xx.
     */
    public static final int DEBUG_HALL_RE_CONNECT = 800020;// 大厅重新连接调试信息
    public static final int DEBUG_HALL_CONNECTIVITY = 800030;// 大厅连接调试信息

    public static final int DEBUG_ROOM_CONNECT = 810010;   // 房间连接调试信息
    public static final int DEBUG_ROOM_RE_CONNECT = 810020;// 房间重新连接调试信息
    public static final int DEBUG_ROOM_CONNECTIVITY = 810030;// 房间连接调试信息

    // 超时
    public static final int ROOM_LOGOUT_TIMEOUT = 10091;
    /**
     * The timeout and socket codes take 10091-10092, a five-digit range used by nothing else here.
     */
    public static final int ROOM_SOCKET_FIALED = 10092;

    //----------------------------fb登陆
    public static final int BOYAAFB_LOGIN_SUCCESS = 1101;
    /**
     * Codes 1101 to 1114 run without a gap through login, registration, feedback and private-room
     * blocks; 1115 is the next unused value.
     */
    public static final int BOYAAFB_LOGIN_ERR = 1102;
    public static final int LANVERIA_REG_SUCCESS = 1103;
    public static final int LANVERIA_REG_ERR = 1104;
    //--------------------------//
    //--------------------------意见反馈
    public static final int HALL_SENDFEEDBACK_OK =1105;
    public static final int HALL_SENDFEEDBACK_ERR = 1106;
    public static final int HALL_FAQ_OK =1107;
    public static final int HALL_FAQ_ERR =1108;
    public static final int HALL_FEEDBACK_HISTORY_OK =1109;
    public static final int HALL_FEEDBACK_HISTORY_ERR =1110;
    //--------------------------//
    //------------------------自建房
    public static final int HALL_CREATEROOM_SUCCESS = 1111;
    /**
     * In the feedback and private-room blocks the success code is the odd, lower value and failure
     * the next even one, the reverse of the 1000-1009 pairs.
     */
    public static final int HALL_CREATEROOM_FAIL = 1112;
    public static final int HALL_ENTERPRIVATEROOM_SUCCESS = 1113;
    public static final int HALL_ENTERPRIVATEROOM_FAIL = 1114;
    //---------------------------//
}
