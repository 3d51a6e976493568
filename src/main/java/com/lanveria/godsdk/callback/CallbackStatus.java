/*
 * Carries the result of an SDK operation to callbacks: a main status code, a sub status code, a
 * message and an optional map of extras. Instances are created only through obtain() and filled in
 * by setters. The nested groups define main-status codes in separate ranges, each based at a
 * multiple of 10000, while the shared interface holds negative codes common to all groups.
 * Receivers such as ChannelBase.onLoginFail compare getMainStatus() with these constants and copy
 * subStatus, msg and extras into the failure payload.
 */
package com.lanveria.godsdk.callback;

import java.util.Map;

public class CallbackStatus {

	/**
	 * Both status codes start at -1, the same value as BaseCallbackStatus.UNKNOWN, so a status
	 * that nobody set reads as unknown.
	 */
	private int mainStatus = -1;
	private int subStatus = -1;
    /**
     * Raw map with no key or value types. It stays null until setExtras is called, so readers
     * check for null, as ChannelBase.onLoginFail does by substituting the string "null".
     */
    private Map extras;
    /**
     * Starts as an empty string rather than null. It becomes null only if setMsg(null) is called,
     * which is the case ChannelBase.onInitSuccess returns early on.
     */
    private String msg = "";
    
    /**
     * Private so that instances come only from obtain().
     */
    private CallbackStatus() {
	}
    
    /**
     * Returns a new instance on every call with the defaults above; nothing is pooled or reused.
     */
    public static CallbackStatus obtain(){
        return new CallbackStatus();
    }

    
    public Map getExtras() {
        return extras;
    }
    
	public int getMainStatus() {
		return mainStatus;
	}

	public String getMsg() {
		return msg;
	}

	public int getSubStatus() {
		return subStatus;
	}

	/**
	 * Stores the caller's map reference as is, so later changes the caller makes to that map show
	 * through getExtras().
	 */
	public void setExtras(Map extras) {
        this.extras = extras;
    }

	public void setMainStatus(int mainStatus) {
		this.mainStatus = mainStatus;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSubStatus(int subStatus) {
		this.subStatus = subStatus;
	}

	/**
	 * Account codes occupy 10000 upward: success and already-logged-in are at offsets 0 and 1,
	 * failures start at +100, and outcomes begun by the SDK itself start at +600. For example,
	 * LOGIN_CANCELED is 10000 + 101 = 10101. These nested classes are inner classes that serve as
	 * holders of constants, read as CallbackStatus.AccountStatus.LOGIN_CANCELED. Implementing
	 * BaseCallbackStatus also makes the negative common codes reachable through each group.
	 */
	public final class AccountStatus implements BaseCallbackStatus {
		static final public int ACCOUNT_STATUS_START = 10000;
		static final public int LOGIN_SUCCESS = ACCOUNT_STATUS_START + 0;
		static final public int ALREADY_LOGINED = ACCOUNT_STATUS_START + 1;
		static final public int LOGIN_FAILED = ACCOUNT_STATUS_START + 100;
		static final public int LOGIN_CANCELED = ACCOUNT_STATUS_START + 101;
		static final public int LOGIN_TIMEOUT = ACCOUNT_STATUS_START + 102;
		static final public int LOGOUT_SUCCESS = ACCOUNT_STATUS_START + 200;
		static final public int LOGOUT_FAILED = ACCOUNT_STATUS_START + 300;
		static final public int LOGOUT_NOT_SUPPORT = ACCOUNT_STATUS_START + 301;
		static final public int SWITCH_ACCOUNT_SUCCESS = ACCOUNT_STATUS_START + 400;
		static final public int SWITCH_ACCOUNT_FAILED = ACCOUNT_STATUS_START + 500;
		static final public int SWITCH_ACCOUNT_CANCELED = ACCOUNT_STATUS_START + 501;
		static final public int SWITCH_ACCOUNT_TIMEOUT = ACCOUNT_STATUS_START + 502;
		static final public int SWITCH_ACCOUNT_NOT_SUPPORT = ACCOUNT_STATUS_START + 503;
		static final public int SDK_LOGOUT = ACCOUNT_STATUS_START + 600;
		static final public int SDK_LOGOUT_SUCCESS = ACCOUNT_STATUS_START + 700;
		static final public int SDK_LOGOUT_FAILED = ACCOUNT_STATUS_START + 800;
		static final public int SDK_SWITCH_ACCOUNT = ACCOUNT_STATUS_START + 900;
		static final public int SDK_SWITCH_ACCOUNT_SUCCESS = ACCOUNT_STATUS_START + 1000;
		static final public int SDK_SWITCH_ACCOUNT_FAILED = ACCOUNT_STATUS_START + 1100;
	}
	
	/**
	 * Payment codes start at 20000: PAY_SUCCESS is 20000 and PAY_SUBMIT is 20001, while the
	 * failure, cancel, timeout and illegal-parameter codes sit at 20100 to 20103.
	 */
	final public class IAPStatus implements BaseCallbackStatus {
		static final public int IAP_STATUS_START = 20000;
		static final public int PAY_SUCCESS = IAP_STATUS_START + 0;
		static final public int PAY_SUBMIT = IAP_STATUS_START + 1;
		static final public int PAY_FAILED = IAP_STATUS_START + 100;
		static final public int PAY_CANCELED = IAP_STATUS_START + 101;
		static final public int PAY_TIMEOUT = IAP_STATUS_START + 102;
		static final public int PAY_ILLEGAL_PARAMS = IAP_STATUS_START + 103;
	}
	
	/**
	 * Two codes for calls to special methods: 30000 on success and 30100 on failure.
	 */
	final public class SpecialMethodStatus implements BaseCallbackStatus {
		static final public int SPECIAL_METHOD_STATUS_START = 30000;
		static final public int CALL_SUCCESS = SPECIAL_METHOD_STATUS_START + 0;
		static final public int CALL_FAILED = SPECIAL_METHOD_STATUS_START + 100;
	}
	
	/**
	 * Push codes from 40000 step by 100 per alias or tag outcome, with a NOT_SUPPORT variant one
	 * above each failure code (ADD_ALIAS_FAILED 40100, ADD_ALIAS_NOT_SUPPORT 40101). The
	 * asynchronous client-id and message events share the 40800 block, from 40800 to 40803.
	 */
	final public class PushStatus implements BaseCallbackStatus {
		static final public int PUSH_STATUS_START = 40000;
		static final public int ADD_ALIAS_SUCCESS = PUSH_STATUS_START + 0;
		static final public int ADD_ALIAS_FAILED = PUSH_STATUS_START + 100;
		static final public int ADD_ALIAS_NOT_SUPPORT = PUSH_STATUS_START + 101;
		static final public int REMOVE_ALIAS_SUCCESS = PUSH_STATUS_START + 200;
		static final public int REMOVE_ALIAS_FAILED = PUSH_STATUS_START + 300;
		static final public int REMOVE_ALIAS_NOT_SUPPORT = PUSH_STATUS_START + 301;
		static final public int SET_TAGS_SUCCESS = PUSH_STATUS_START + 400;
		static final public int SET_TAGS_FAILED = PUSH_STATUS_START + 500;
		static final public int SET_TAGS_NOT_SUPPORT = PUSH_STATUS_START + 501;
		static final public int REMOVE_TAGS_SUCCESS = PUSH_STATUS_START + 600;
		static final public int REMOVE_TAGS_FAILED = PUSH_STATUS_START + 700;
		static final public int REMOVE_TAGS_NOT_SUPPORT = PUSH_STATUS_START + 701;
		static final public int ASYNC_GET_PUSH_CLIENT_ID = PUSH_STATUS_START + 800;
		static final public int RECEIVE_NOTIFY_PUSH_MESSAGE = PUSH_STATUS_START + 801;
		static final public int RECEIVE_CUSTOM_PUSH_MESSAGE = PUSH_STATUS_START + 802;
		static final public int CLICK_PUSH_MESSAGE = PUSH_STATUS_START + 803;
	}

	/**
	 * Ad codes start at 50000. The video, click, reward and auto-refresh events are packed at
	 * 50501 to 50510, between the offer-wall code at 50500 and the network error at 50600, so
	 * their offsets are not multiples of 100.
	 */
	final public class AdsStatus implements BaseCallbackStatus {
		static final public int ADS_STATUS_START = 50000;
		static final public int RESULT_CODE_AdsReceived = ADS_STATUS_START + 0;
		static final public int RESULT_CODE_AdsShown = ADS_STATUS_START + 100;
		static final public int RESULT_CODE_AdsDismissed = ADS_STATUS_START + 200;
		static final public int RESULT_CODE_PointsSpendSucceed = ADS_STATUS_START + 300;
		static final public int RESULT_CODE_PointsSpendFailed = ADS_STATUS_START + 400;
		static final public int RESULT_CODE_OfferWallOnPointsChanged = ADS_STATUS_START + 500;
		static final public int RESULT_CODE_VideoAdPlayFailed = ADS_STATUS_START + 501;
		static final public int RESULT_CODE_VideoAdPlayStart = ADS_STATUS_START + 502;
		static final public int RESULT_CODE_VideoAdPlayProgress = ADS_STATUS_START + 503;
		static final public int RESULT_CODE_VideoAdPlayEnd = ADS_STATUS_START + 504;
		static final public int RESULT_CODE_AdClicked = ADS_STATUS_START + 505;
		static final public int RESULT_CODE_AdClosed = ADS_STATUS_START + 506;
		static final public int RESULT_CODE_AdRewardVerify = ADS_STATUS_START + 507;
		static final public int RESULT_CODE_AdIsLoading = ADS_STATUS_START + 508;
		static final public int RESULT_CODE_AdAutoRefreshed = ADS_STATUS_START + 509;
		static final public int RESULT_CODE_AdAutoRefreshedFailed = ADS_STATUS_START + 510;
		static final public int RESULT_CODE_NetworkError = ADS_STATUS_START + 600;
		static final public int RESULT_CODE_UnknownError = ADS_STATUS_START + 700;
		static final public int RESULT_CODE_Failed = ADS_STATUS_START + 800;
		static final public int RESULT_CODE_EXIT = ADS_STATUS_START + 900;

	}
	
	/**
	 * Activity-center codes start at 60000 and step by 100, ending with the unknown error at
	 * 60500.
	 */
	final public class ActivityCenterStatus implements BaseCallbackStatus {
		static final public int ACTIVITY_CENTER_STATUS_START = 60000;
		static final public int RESULT_CODE_getNum = ACTIVITY_CENTER_STATUS_START + 0;
		static final public int RESULT_CODE_display = ACTIVITY_CENTER_STATUS_START + 100;
		static final public int RESULT_CODE_switch_server = ACTIVITY_CENTER_STATUS_START + 200;
		static final public int RESULT_CODE_force_push = ACTIVITY_CENTER_STATUS_START + 300;
		static final public int RESULT_CODE_fail = ACTIVITY_CENTER_STATUS_START + 400;
		static final public int RESULT_CODE_UnknownError = ACTIVITY_CENTER_STATUS_START + 500;
	}
	
	/**
	 * Share codes: success at +0, cancel at +100, failure at +200 and unknown error at +300,
	 * giving 70000 to 70300.
	 */
	final public class ShareStatus implements BaseCallbackStatus {
		static final public int SHARE_STATUS_START = 70000;
		static final public int RESULT_CODE_success = SHARE_STATUS_START + 0;
		static final public int RESULT_CODE_cancel = SHARE_STATUS_START + 100;
		static final public int RESULT_CODE_fail = SHARE_STATUS_START + 200;
		static final public int RESULT_CODE_UnknownError = SHARE_STATUS_START + 300;
	}
	
	/**
	 * Same offsets as ShareStatus relative to its own base, giving 80000 to 80300.
	 */
	final public class InviteStatus implements BaseCallbackStatus {
		static final public int INVITE_STATUS_START = 80000;
		static final public int RESULT_CODE_success = INVITE_STATUS_START + 0;
		static final public int RESULT_CODE_cancel = INVITE_STATUS_START + 100;
		static final public int RESULT_CODE_fail = INVITE_STATUS_START + 200;
		static final public int RESULT_CODE_UnknownError = INVITE_STATUS_START + 300;
	}
	
	/**
	 * Unlike the other groups, the location success code sits at offset 100, so
	 * RESULT_CODE_success is 90100 and no result constant in this group equals the base 90000.
	 */
	final public class LocationStatus implements BaseCallbackStatus {
		// 定位
		static final public int LOCATION_STATUS_START = 90000;
		static final public int RESULT_CODE_success = LOCATION_STATUS_START + 100;
		static final public int RESULT_CODE_failed = LOCATION_STATUS_START + 101;
		static final public int RESULT_CODE_UnknownError = LOCATION_STATUS_START + 200;
	}
	
	/**
	 * Customer-service codes define only failures, from 100100 to 100300.
	 */
	final public class CServiceStatus implements BaseCallbackStatus {
		static final public int CSERVICE_STATUS_START = 100000;
		static final public int ENTER_CHAT_FAILED = CSERVICE_STATUS_START + 100;
		static final public int SET_ENV_FAILED = CSERVICE_STATUS_START + 200;
		static final public int GET_UNREAD_NUM_FAILED = CSERVICE_STATUS_START + 300;
	}

    /**
     * General SDK codes start at 0, so INIT_SUCCESS is 0 and these codes fall below 10000 in the
     * non-negative range. Negative values are left to BaseCallbackStatus.
     */
    final public class SDKStatus implements BaseCallbackStatus {
        static final public int SDK_STATUS_START = 0;
        static final public int INIT_SUCCESS = SDK_STATUS_START + 0; // 初始化成功
        static final public int INIT_FAILED = SDK_STATUS_START + 100; // 初始化失败
        static final public int GODSDK_VERSION_NOT_RIGHT = SDK_STATUS_START + 101; // 与渠道的SDK版本不匹配
        // 退出
        static final public int QUIT_SUCCESS = SDK_STATUS_START + 200; // 退出
        static final public int QUIT_CANCEL = SDK_STATUS_START + 300; // 取消退出
    }

	/**
	 * SDK通用的回调错误码
	 */
	public interface BaseCallbackStatus{
		/**
		 * 未知错误
		 */
		public static final int UNKNOWN = -1;
		/**
		 * 异常
		 */
		public static final int EXCEPTION = -2;
		/**
		 * 未登录
		 */
		public static final int NOT_LOGININED = -3;
		/**
		 * 未经初始化即调用SDK方法
		 */
		public static final int SDK_NOT_INIT = -4;
		/**
		 * 没有更多的requestCode可用
		 */
		public static final int NO_MORE_REQUEST_CODE = -5;
		
	}
	/**
	 * Builds a one-line debug string. The msg part is omitted when msg is null, and extras are
	 * never included. A new status with only mainStatus set to 10000 prints as CallbackStatus
	 * [mainStatus=10000, subStatus=-1, msg=].
	 */
	@Override
	public String toString() {
		return "CallbackStatus [mainStatus=" + mainStatus + ", subStatus="
				+ subStatus + ", "
				+ (msg != null ? "msg=" + msg : "") + "]";
	}

}
