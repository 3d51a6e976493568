/*
 * Holds the settings shared by the customer-service client: the MQTT topic suffixes, the key
 * strings for request and config maps, and a set of mutable static endpoint URLs that all derive
 * from one prefix, HTTP_URL_PREFIX. Two entry points pick that prefix from a model string (debug,
 * pre, temp, official, exp) and a region flag. TriggerCall uses plain-HTTP prefixes and returns
 * only a TCP host. setSecurityAccess uses HTTPS prefixes and returns a host and SSL port pair.
 * Each then rebuilds the derived URL fields from the new prefix. setSecurityAccessToken must run
 * after setSecurityAccess: it reads the current prefix and fills the five token-bearing endpoints,
 * which setSecurityAccess leaves untouched.
 */
package com.lanveria.customer.service.main;

import android.util.Pair;

import com.lanveria.customer.service.utils.DeviceUtils;

public class Constant {
	
	// channel独有的token用于校验
	public static String token = "";

	// ======================= request mqtt topic =======================
	public static final String SUBSCRIBE_TOPIC_SUFFIX = "/msg/+"; // 用于订阅客户端下行数据的topic

	/**
	 * The subscription suffix uses the MQTT single-level wildcard '+'. It matches any one level
	 * after /msg/, so the /msg/ response topics in this class fall under it, and the /act/ topics
	 * do not.
	 */
	public static final String LOGIN_REQUEST_TOPIC_SUFFIX = "/act/login"; // 客户端登录请求topic
	public static final String LOGOUT_REQUEST_TOPIC_SUFFIX = "/act/logout"; // 客户端注销请求topic
	/**
	 * This request topic also lives under /msg/, so it matches the '/msg/+' subscription pattern
	 * as well.
	 */
	public static final String CHAT_READY_REQUEST_TOPIC_SUFFIX = "/msg/chatready"; // 客户端发送聊天重连请求topic
	public static final String CHAT_MESSAGE_ACK_TOPIC_SUFFIX = "/act/chatack"; // 客户端消息应答topic

	// ======================= response mqtt topic =======================

	public static final String LOGIN_RESPONSE_TOPIC_SUFFIX = "/msg/loginresp"; // 客户端登录响应topic
	public static final String CHAT_READY_RESPONSE_TOPIC_SUFFIX = "/msg/chatreadyresp"; // 客户端聊天重连响应topic
	public static boolean isAbroad = false;
	public static boolean isHttps = true;

	/**
	 * Each comparison is written as constant.equals(type), so a null type does not throw; it falls
	 * through to the last branch. The email flag picks the abroad variant. For example, ("pre",
	 * true) sets HTTP_URL_PREFIX to HTTP_URL_ABROAD_PRE_RELEASE_PREFIX and returns
	 * CONNECT_TCP_HOST_PRE_Release_ABROAD. Only a host is returned, and it carries no port.
	 */
	public static String TriggerCall(String type, boolean email) {
		if(CONNECT_MODEL_DEBUG.equals(type)) {
			setDebug(email);
			return email?CONNECT_TCP_HOST_TEST_ABROAD:CONNECT_TCP_HOST_TEST;
		}

		else if(CONNECT_MODEL_PRE_RELEASE.equals(type)) {
			setPreRelease(email);
			return email?CONNECT_TCP_HOST_PRE_Release_ABROAD:CONNECT_TCP_HOST_PRE_Release;
		}

		else if (CONNECT_MODEL_TEMP.equals(type)) {
			setTempEnv(email);
			return email?CONNECT_TCP_HOST_TEMP_ABROAD:CONNECT_TCP_HOST_TEMP;
		}

		else if (CONNECT_MODEL_OFFICIAL.equals(type)) {
			setOffical(email);
			return email?CONNECT_TCP_HOST_ABROAD:CONNECT_TCP_HOST;
		}
		else if (CONNECT_MODEL_EXP.equals(type)) {
			// The exp model returns CONNECT_TCP_HOST_EXP whatever email is, yet setExpEnv still
			// picks the abroad HTTP prefix when email is true.
			setExpEnv(email);
			return CONNECT_TCP_HOST_EXP;
		}
		else {
			// For an unknown or null type, no setter runs. HTTP_URL_PREFIX and every derived URL
			// keep the values set by static init or by an earlier call.
			return CONNECT_TCP_HOST;
		}
	}

	/**
	 * Each of the five environment setters assigns HTTP_URL_PREFIX first and only then calls
	 * setReflectValues. That order matters because setReflectValues reads the prefix; reversing it
	 * would rebuild the URLs from the previous environment.
	 */
	private static void setDebug(boolean email) {
		HTTP_URL_PREFIX = email?Constant.HTTP_URL_ABROAD_TEST_PREFIX:
				Constant.HTTP_URL_TEST_PREFIX;
		setReflectValues();
	}


	private static void setPreRelease(boolean email) {
		HTTP_URL_PREFIX = email?Constant.HTTP_URL_ABROAD_PRE_RELEASE_PREFIX:
				Constant.HTTP_URL_PRE_RELEASE_PREFIX;
		setReflectValues();
	}

	private static void setTempEnv(boolean email) {
		HTTP_URL_PREFIX = email?Constant.HTTP_URL_ABROAD_TEMP_PREFIX:
				Constant.HTTP_URL_TEMP_PREFIX;
		setReflectValues();
	}
	private static void setExpEnv(boolean email) {
		HTTP_URL_PREFIX = email?Constant.HTTP_URL_ABROAD_EXP_PREFIX:
				Constant.HTTP_URL_EXP_PREFIX;
		setReflectValues();
	}

	/**
	 * Unlike the other four setters this one is public, so callers can switch to the official
	 * prefix without going through TriggerCall.
	 */
	public static void setOffical(boolean email) {
		HTTP_URL_PREFIX = email?Constant.HTTP_URL_ABROAD_PREFIX:
				Constant.HTTP_URL_OFFICIAL_PREFIX;
		setReflectValues();
	}
	/**
	 * Rebuilds sixteen fields as prefix plus a path; FILE_UPLOAD_HOST is the bare prefix. With
	 * prefix P, HTTP_SUBMIT_RATING_URI becomes P + "chat/rating". It rewrites the five token URIs
	 * without any token query, so running it after setSecurityAccessToken drops the token. It
	 * never touches HTTPS_AUTH_URL.
	 */
	private static void setReflectValues() {
		FILE_UPLOAD_URI = HTTP_URL_PREFIX + "upload";  // chat_file_host  + "upload"
		FILE_UPLOAD_HOST = HTTP_URL_PREFIX;
		HTTP_OBTAIN_OFFLINE_MESSAGES = HTTP_URL_PREFIX + "offmsgnum";
		HTTP_SUBMIT_RATING_URI = HTTP_URL_PREFIX + "chat/rating";
		HTTP_SUBMIT_APPEAL_URI = HTTP_URL_PREFIX + "appeal";
		HTTP_SUBMIT_REPORT_URI = HTTP_URL_PREFIX + "report";
		HTTP_SUBMIT_ADVISE_URI = HTTP_URL_PREFIX + "advise";
		HTTP_SUBMIT_APPEAL_HISTORY_URI = HTTP_URL_PREFIX + "appeal/history";
		HTTP_SUBMIT_REPORT_HISTORY_URI = HTTP_URL_PREFIX + "report/history";
		HTTP_SUBMIT_ADVISE_HISTORY_URI = HTTP_URL_PREFIX + "advise/history";
		HTTP_NETWORK_HISTORY_MESSAGE_URI = HTTP_URL_PREFIX + "chat/history";
		HTTP_SUBMIT_STATISTICAL_MESSAGE_URI = HTTP_URL_PREFIX + "uplog";
		HTTP_SUBMIT_COMMENT_RATING_URI = HTTP_URL_PREFIX + "advise/reply/feedback";
		HTTP_SUBMIT_ADDITION_COMMENT_URI = HTTP_URL_PREFIX + "advise/reply";
		HTTP_GET_DYNAMIC_INFO_URI = HTTP_URL_PREFIX + "client/settings";
		HTTP_GET_SERVICE_COMPLAIN_REPLY = HTTP_URL_PREFIX + "appeal/tag";
	}

	/**
	 * Does the same model and region selection as TriggerCall, but with the HTTPS prefixes. The
	 * returned port is always CONNECT_TCP_SSL_PORT, whatever the model.
	 */
	public static Pair<String,String> setSecurityAccess(String type, boolean abroad) {
		// 未知类型时保留当前前缀并使用默认主机
		String security_tcp_url = CONNECT_TCP_HOST;
		// For an unknown or null type, no branch assigns. HTTP_URL_PREFIX stays as it was, which
		// may be a plain-HTTP prefix left by TriggerCall. The URLs are still rebuilt from it, and
		// the default host is returned.
		if (CONNECT_MODEL_DEBUG.equals(type)) {
			if (abroad) {
				HTTP_URL_PREFIX = HTTPS_URL_ABROAD_TEST_PREFIX;
				security_tcp_url = CONNECT_TCP_HOST_TEST_ABROAD;
			} else {
				HTTP_URL_PREFIX = HTTPS_URL_TEST_PREFIX;
				security_tcp_url = CONNECT_TCP_HOST_TEST;
			}

		}
		else if (CONNECT_MODEL_PRE_RELEASE.equals(type)) {
			if (abroad) {
				HTTP_URL_PREFIX = HTTPS_URL_ABROAD_PRE_RELEASE_PREFIX;
				security_tcp_url = CONNECT_TCP_HOST_PRE_Release_ABROAD;
			} else {
				HTTP_URL_PREFIX = HTTPS_URL_PRE_RELEASE_PREFIX;
				security_tcp_url = CONNECT_TCP_HOST_PRE_Release;
			}
		}
		else if (CONNECT_MODEL_TEMP.equals(type)) {
			if (abroad) {
				HTTP_URL_PREFIX = HTTPS_URL_ABROAD_TEMP_PREFIX;
				security_tcp_url = CONNECT_TCP_HOST_TEMP_ABROAD;
			} else {
				HTTP_URL_PREFIX = HTTPS_URL_TEMP_PREFIX;
				security_tcp_url = CONNECT_TCP_HOST_TEMP;
			}
		}
		else if (CONNECT_MODEL_OFFICIAL.equals(type)) {
			if (abroad) {
				HTTP_URL_PREFIX = HTTPS_URL_ABROAD_PREFIX;
				security_tcp_url = CONNECT_TCP_HOST_ABROAD;
			} else {
				HTTP_URL_PREFIX = HTTPS_URL_PREFIX;
				security_tcp_url = CONNECT_TCP_HOST;
			}
		}
		else if (CONNECT_MODEL_EXP.equals(type)) {
			// Both regions of the exp model resolve to CONNECT_TCP_HOST_EXP; only the HTTPS prefix
			// differs.
			if (abroad) {
				HTTP_URL_PREFIX = HTTPS_URL_ABROAD_EXP_PREFIX;
				security_tcp_url = CONNECT_TCP_HOST_EXP;
			} else {
				HTTP_URL_PREFIX = HTTPS_URL_EXP_PREFIX;
				security_tcp_url = CONNECT_TCP_HOST_EXP;
			}
		}
		// This must run after the branch above assigns the prefix, because it rebuilds the
		// dependent URLs from HTTP_URL_PREFIX.
		setSecurityReflectValues();
		// The first element is the host and the second is the port, both as strings.
		return new Pair<>(security_tcp_url,CONNECT_TCP_SSL_PORT);
	}

	/**
	 * 设置服务密钥
	 * @param appToken
	 */
	public static void setSecurityAccessToken(String appToken) {
		// Builds each endpoint as the current prefix + path + "?token=" + appToken, with no
		// encoding. By Java string concatenation, a null appToken produces the literal text "null"
		// in the query. Call it after setSecurityAccess so the prefix is already the chosen HTTPS
		// one.
		FILE_UPLOAD_URI = HTTP_URL_PREFIX + "upload?token=" + appToken ;  // chat_file_host  + "upload"
		HTTP_SUBMIT_RATING_URI = HTTP_URL_PREFIX + "chat/rating?token=" + appToken;
		HTTP_SUBMIT_REPORT_URI = HTTP_URL_PREFIX + "report?token=" + appToken;
		HTTP_SUBMIT_ADVISE_URI = HTTP_URL_PREFIX + "advise?token=" + appToken;
		HTTP_SUBMIT_STATISTICAL_MESSAGE_URI = HTTP_URL_PREFIX + "uplog?token=" + appToken ;
	}

	/**
	 * Rebuilds twelve fields, including HTTPS_AUTH_URL, which setReflectValues does not set. It
	 * skips FILE_UPLOAD_URI and the rating, report, advise and uplog URIs, so those keep their old
	 * values until setSecurityAccessToken rebuilds them with the token.
	 */
	private static void setSecurityReflectValues() {
		FILE_UPLOAD_HOST = HTTP_URL_PREFIX;
		HTTPS_AUTH_URL = HTTP_URL_PREFIX + "auth";
		HTTP_OBTAIN_OFFLINE_MESSAGES = HTTP_URL_PREFIX + "offmsgnum";
		HTTP_SUBMIT_APPEAL_HISTORY_URI = HTTP_URL_PREFIX + "appeal/history";
		HTTP_SUBMIT_REPORT_HISTORY_URI = HTTP_URL_PREFIX + "report/history";
		HTTP_SUBMIT_ADVISE_HISTORY_URI = HTTP_URL_PREFIX + "advise/history";
		HTTP_NETWORK_HISTORY_MESSAGE_URI = HTTP_URL_PREFIX + "chat/history";
		HTTP_SUBMIT_ADDITION_COMMENT_URI = HTTP_URL_PREFIX + "advise/reply";
		HTTP_SUBMIT_COMMENT_RATING_URI = HTTP_URL_PREFIX + "advise/reply/feedback";
		HTTP_SUBMIT_APPEAL_URI = HTTP_URL_PREFIX + "appeal";
		HTTP_GET_DYNAMIC_INFO_URI = HTTP_URL_PREFIX + "client/settings";
		HTTP_GET_SERVICE_COMPLAIN_REPLY = HTTP_URL_PREFIX + "appeal/tag";
	}
	
	// ======================= response mqtt topic =======================
	public static final String Function_MESSAGE_TOPIC_SUFFIX = "/msg/function"; // 客户端功能消息响应topic
	public static final String CHAT_MESSAGE_TOPIC_SUFFIX = "/msg/chat"; // 客户端聊天消息响应topic
	public static final String FUNCTION_MESSAGE_RESPONSE_TOPIC_SUFFIX = "/msg/functionresp"; // 客户端响应服务端的回复
	
	// param
	public static final String CLIENT = "client"; // 终端类型
	public static final String OS_VERSION = "OSVersion"; // 操作系统版本
	public static final String DEVICE_DETAIL = "deviceDetail"; // 设备详情
	public static final String DEVICE_TYPE = "deviceType"; // 设备类型
	public static final String LANG = "lang"; // 语言
	public static final String IP = "ip";
	public static final String MAC = "mac";
	public static final String SCREEN = "screen"; // screen": "1920*1080",
	public static final String JAILBREAK = "jailbreak"; // "jailbreak": 0,
	public static final String GAME_NAME = "gameName";
	public static final String GAME_VERSION = "gameVersion"; // 游戏版本号
	public static final String SDK_VERSION = "sdkVersion"; // 渠道SDK当前版本号
	public static final String APPID = "appId"; // 游戏的appID
	public static final String USER_ID = "userID"; // id
	public static final String NICKNAME = "nickname"; // 名称
	public static final String AVATAR_URI = "avatarUri"; // 头像
	public static final String OPERATOR = "operator"; //网络运营商
	public static final String CONNECTIVITY = "connectivity"; //网络
	public static final String VIP_LEVEL = "vipLevel";
	public static final String VIP = "3";
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	public final static String COMMENT_RATE_NUM = "comment_rate_num"; //客户端发表评论后的返回结果
	
	public static final String VOICE_SESSION_ID = "123456789012345"; // 语音sessionID
	
	public static final String ACCOUNT_TYPE = "accountType";
	
	public static final String ROBOT_MESSAGE_SERVICE_ID = "1";
	public static String ROBOT_MESSAGE_HEAD = "head";
	public static String ROBOT_MESSAGE_LINKS = "links";
	public static String ROBOT_MESSAGE_LINKS_ITEM_TYPE = "type";
	public static String ROBOT_MESSAGE_LINKS_ITEM_VALUE = "value";
	public static String ROBOT_MESSAGE_LINKS_ITEM_TEXT = "text";
	public static String ROBOT_MESSAGE_FOOT = "foot";
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    public static final String ACCOUNT_REMOVED = "account_removed";
	public static final String CHAT_ROBOT = "item_robots";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	
	public static final int DB_MESSAGE_MAX_NUM = 100;
	public static final int NETWORK_MESSAGE_LIMIT = 10;
	// logout start type
	public static final String LOGOUT_END_TYPE = "end_type";
	public static final int LOGOUT_TYPE_USER = 1;
	public static final int LOGOUT_TYPE_OFFLINE = 2;
	public static final int LOGOUT_TYPE_TIMEOUT = 3;
	public static final int LOGOUT_TYPE_KEFU = 4;
	// mqtt qos
	public final static int QOS = 1;
	/**
	 * In MQTT, QoS 1 (above) means at-least-once delivery, so a message may arrive twice. A
	 * publish with retain false is not stored for subscribers that join later.
	 */
	public static final boolean RETAIN = false;
	
	// image
	public static final int REQUEST_IMAGE_ACTIVITY_REQUEST_CODE = 99;
	
	public static final String FILE_UPLOAD_INPUTNAME = "file";

	public static final String LOG_CONFIG = "log";
	public static final int M_DEVICE_TYPE = 2;
	
	/**
	 * Both values are computed through DeviceUtils once, when the class is initialized: on the
	 * first access to a non-constant field or a method, not on reading inlined string constants.
	 * M_DEVICE_IP is final, so a later network change is not reflected. STATION_ID can be
	 * reassigned.
	 */
	public static String STATION_ID = DeviceUtils.getStationId();
	public static final String M_DEVICE_IP = DeviceUtils.getDeviceIp();

	// 游戏域名 类别
	public static final String CONNECT_MODEL_DEBUG = "debug";
	/**
	 * The selection methods match these model strings by exact, case-sensitive equality, so
	 * "Debug" or "official " falls to the default branch.
	 */
	public static final String CONNECT_MODEL_PRE_RELEASE = "pre";
	public static final String CONNECT_MODEL_TEMP = "temp";
	public static final String CONNECT_MODEL_OFFICIAL = "official";
	public static final String CONNECT_MODEL_EXP = "exp";
	
	// 游戏域名 客户端
	public static final String CONNECT_TCP_HOST = "cs-cn.support.example";
	public static final String CONNECT_TCP_HOST_ABROAD = "cs-usa.support.example";
	public static final String CONNECT_TCP_HOST_PRE_Release = "cs-pre.support.example";
	public static final String CONNECT_TCP_HOST_TEST = "cs-test.support.example";
	public static final String CONNECT_TCP_HOST_TEST_ABROAD = "cs-test-usa.support.example";
	public static final String CONNECT_TCP_HOST_TEMP = "cs-cn-temp.support.example";
	public static final String CONNECT_TCP_HOST_TEMP_ABROAD = "cs-usa-temp.support.example";
	public static final String CONNECT_TCP_HOST_PRE_Release_ABROAD = "cs-pre-usa.support.example";
	/**
	 * The plain ports share one value and the SSL ports share another. Of these six constants,
	 * only CONNECT_TCP_SSL_PORT is read in this class, by setSecurityAccess.
	 */
	public static final String CONNECT_TCP_PRE_Release_PORT = "3333";
	public static final String CONNECT_TCP_PRE_ABROAD_Release_PORT = "3333";
	public static final String CONNECT_TCP_PORT = "3333";
	public static final String CONNECT_TCP_PRE_Release_SSL_PORT = "3334";
	public static final String CONNECT_TCP_SSL_PORT = "3334";
	public static final String CONNECT_TCP_PRE_Release_ABROAD_SSL_PORT = "3334";
	public static final String CONNECT_TCP_HOST_EXP = "cs-exp.support.example";
	/**
	 * This has the same host string as CONNECT_TCP_HOST_EXP, and neither selection method reads
	 * it.
	 */
	public static final String CONNECT_TCP_HOST_EXP_ABROAD = "cs-exp.support.example";

	/**
	 * These prefixes are mutable statics ending in '/'. Paths such as "upload" are appended with
	 * no separator, so a prefix without the trailing slash would merge host and path.
	 */
	public static String HTTP_URL_OFFICIAL_PREFIX = "http://cs-cn.support.example:1323/";
	public static String HTTP_URL_TEST_PREFIX = "http://cs-test.support.example:1323/";
	public static String HTTP_URL_PRE_RELEASE_PREFIX = "http://cs-pre.support.example:1323/";
	public static String HTTP_URL_TEMP_PREFIX = "http://cs-cn-temp.support.example:1323/";
	public static String HTTP_URL_EXP_PREFIX = "http://cs-exp.support.example:1323/";
	public static String HTTP_URL_ABROAD_PREFIX = "http://cs-usa.support.example:1323/";
	public static String HTTP_URL_ABROAD_TEST_PREFIX = "http://cs-test-usa.support.example:1323/";
	public static String HTTP_URL_ABROAD_TEMP_PREFIX = "http://cs-usa-temp.support.example:1323/";
	public static String HTTP_URL_ABROAD_PRE_RELEASE_PREFIX = "http://cs-pre-usa.support.example:2323/";
	public static String HTTP_URL_ABROAD_EXP_PREFIX = "http://cs-exp.support.example:1323/";

	/**
	 * The HTTPS prefixes give no explicit port, so the HTTPS default port applies.
	 */
	public static String HTTPS_URL_PREFIX = "https://cs-cn.support.example/";
	public static String HTTPS_URL_TEST_PREFIX = "https://cs-test.support.example/";
	public static String HTTPS_URL_PRE_RELEASE_PREFIX = "https://cs-pre.support.example/";
	public static String HTTPS_URL_TEMP_PREFIX = "https://cs-cn-temp.support.example/";
	public static String HTTPS_URL_EXP_PREFIX = "https://cs-exp.support.example/";
	public static String HTTPS_URL_ABROAD_PREFIX = "https://cs-usa.support.example/";
	public static String HTTPS_URL_ABROAD_TEST_PREFIX = "https://cs-test-usa.support.example/";
	public static String HTTPS_URL_ABROAD_TEMP_PREFIX = "https://cs-usa-temp.support.example/";
	public static String HTTPS_URL_ABROAD_PRE_RELEASE_PREFIX = "https://cs-pre-usa.support.example/";
	public static String HTTPS_URL_ABROAD_EXP_PREFIX = "https://cs-exp.support.example/";

	/**
	 * Static fields initialize in textual order. This line must come after HTTPS_URL_PREFIX, and
	 * the derived fields below must come after this line. Otherwise they would read null, and
	 * FILE_UPLOAD_URI would become "nullupload".
	 */
	public static String HTTP_URL_PREFIX = Constant.HTTPS_URL_PREFIX;

	/**
	 * Until a setter runs, every derived URL is built from the official HTTPS prefix.
	 */
	public static String FILE_UPLOAD_URI = Constant.HTTP_URL_PREFIX + "upload";  // chat_file_host  + "upload"
	public static String FILE_UPLOAD_HOST = Constant.HTTP_URL_PREFIX;

	public static String HTTP_OBTAIN_OFFLINE_MESSAGES = Constant.HTTP_URL_PREFIX + "offmsgnum";

	public static String HTTP_SUBMIT_RATING_URI = Constant.HTTP_URL_PREFIX + "chat/rating";

	public static String HTTP_SUBMIT_APPEAL_URI = Constant.HTTP_URL_PREFIX + "appeal";

	public static String HTTP_SUBMIT_REPORT_URI = Constant.HTTP_URL_PREFIX + "report";
	public static String HTTP_SUBMIT_ADVISE_URI = Constant.HTTP_URL_PREFIX + "advise";

	public static String HTTP_SUBMIT_APPEAL_HISTORY_URI = Constant.HTTP_URL_PREFIX + "appeal/history";
	public static String HTTP_SUBMIT_REPORT_HISTORY_URI = Constant.HTTP_URL_PREFIX + "report/history";
	public static String HTTP_SUBMIT_ADVISE_HISTORY_URI = Constant.HTTP_URL_PREFIX + "advise/history";
	public static String HTTP_NETWORK_HISTORY_MESSAGE_URI = Constant.HTTP_URL_PREFIX + "chat/history";

	public static String HTTP_SUBMIT_STATISTICAL_MESSAGE_URI = Constant.HTTP_URL_PREFIX + "uplog";

	public static String HTTP_SUBMIT_COMMENT_RATING_URI = Constant.HTTP_URL_PREFIX + "advise/reply/feedback";
	public static String HTTP_SUBMIT_ADDITION_COMMENT_URI = Constant.HTTP_URL_PREFIX + "advise/reply";
	public static String HTTP_GET_DYNAMIC_INFO_URI = Constant.HTTP_URL_PREFIX + "client/settings";
	/**
	 * This is built from HTTPS_URL_PREFIX directly, not HTTP_URL_PREFIX, and only
	 * setSecurityReflectValues reassigns it later.
	 */
	public static String HTTPS_AUTH_URL = Constant.HTTPS_URL_PREFIX + "auth";
	public static String HTTP_GET_SERVICE_COMPLAIN_REPLY =
			Constant.HTTP_URL_TEST_PREFIX + "appeal/tag";

	/**
	 * COLUMN_APPID references APPID, so renaming the appId key changes both. Other keys only
	 * repeat values: COLUMN_UAVATAR_CONFIG has the same text as AVATAR_URI, and
	 * COLUMN_DEBUG_CONFIG the same as CONNECT_MODEL_DEBUG. These must be edited separately.
	 */
	public static final	String COLUMN_APPID = APPID;
	public static final String COLUMN_UNAME_CONFIG = "userName";
	public static final String COLUMN_UPWD_CONFIG = "userPwd";
	public static final String COLUMN_UNICKNAME_CONFIG = "nickName";
	public static final String COLUMN_UAVATAR_CONFIG = "avatarUri";
	public static final String COLUMN_DEBUG_CONFIG = "debug";
	public static final String COLUMN_GID_CONFIG = "gameId";
	public static final String COLUMN_CONTACT_CONFIG = "contactMode";
	public static final String COLUMN_ROLE_CONFIG = "role";
	public static final String COLUMN_SID_CONFIG = "siteId";
	public static final String COLUMN_TOKEN_CONFIG = "token";
	public static final String COLUMN_HOST_CONFIG = "host";
	public static final String COLUMN_SECURITY_CONFIG = "securityURL";
	public static final String COLUMN_MODEL_CONFIG = "model";
	public static final String COLUMN_MENU_INFORM_CONFIG = "inform";
	public static final String COLUMN_MENU_COMMENT_CONFIG = "comment";
	public static final String COLUMN_COMMENT_CONTROL_CONFIG = "commentShow";
	public static final String COLUMN_COMPLAIN_TIME_ORDER_CONFIG = "timeOrder";
	public static final String COLUMN_MENU_APPEAR_CONFIG = "apppear";
	public static final String COLUMN_PROT_CONFIG = "port";
	public static final String COLUMN_KEEPALIVE_CONFIG = "keepalive";
	public static final String COLUMN_TIMEOUT_CONFIG = "timeout";
	public static final String COLUMN_SSL_CONFIG = "ssl";
	public static final String COLUMN_SSLKEY_CONFIG = "sslKey";
	public static final String COLUMN_QOS_CONFIG = "qos";
	public static final String COLUMN_RETAIN_CONFIG = "retain";
	public static final String COLUMN_STATIONID_CONFIG = "stationId";
	public static final String COLUMN_CLEANSESSION_CONFIG = "cleanSession";
	public static final String COLUMN_SESSIONID_CONFIG = "sessionId";
	public static final String COLUMN_LAN_CONFIG = "languageConfig";
	public static final String COLUMN_LAN = "language";
	public static final String COLUMN_ABROAD_CONFIG = "abroad";


	/**
	 * A mutable flag that starts false; no method in this class reads or sets it.
	 */
	public static boolean LAN_CONFIG = false;

}
