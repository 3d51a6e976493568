/*
 * Routes numeric events from the engine layer either to handlers built in here or to listeners
 * registered per id. The built-in handlers cover version info, update, back, home and exit keys,
 * music and effect volume, image download, GZ fetch and the GetZFBUserTag task. A second listener
 * table receives string-keyed events. One shared instance, created lazily by getHandMachine, owns
 * both listener maps, so every caller registers and dispatches against the same tables. It also
 * reports the outcome of a Lua-requested call by writing a status code and result text into Dict,
 * then invoking a single Lua entry function.
 */
package com.lanveria.lordland.sina;

import android.os.Bundle;

import com.lanveria.common.KeyDispose;
import com.lanveria.common.Log;
import com.lanveria.common.SystemInfo;
import com.lanveria.engine.made.AppSound;
import com.lanveria.engine.made.Dict;
import com.lanveria.engine.made.Sys;
import com.lanveria.iap.alixpay.GetZFBUserTag;
import com.lanveria.net.gz.GetContentFromGZ;
import com.lanveria.net.images.DownLoadImage;
import com.lanveria.net.images.DownLoadImage2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 处理引擎底层事件，及与手机底层交互的操作
 */
public class HandMachine {

	private static String TAG = "HandMachine";

	//引擎底层发送事件
	public static final int HANDMACHINE = 100;
	public static final int HANDMACHINE_STRING = 101;
	public static final int BACK_KEY = 4;

	/**
	 * Numeric ids map to the listeners run by handleEvent, string ids to those run by
	 * handle(String, Object); each list holds at most one func per runtime class.
	 */
	private HashMap<Integer, ArrayList<EventFunc>> mEventMap = new HashMap<Integer, ArrayList<EventFunc>>();
	private HashMap<String, ArrayList<EventFunc>> mStringEventMap = new HashMap<String, ArrayList<EventFunc>>();
	/**
	 * Lazily created by getHandMachine and then reused for the life of the process.
	 */
	private static HandMachine handMachine = null;
	
	/**
	 * 回调接口
	 *
	 */
	public interface EventFunc {
		void run(Object obj);
	}

	/**
	 * 添加事件处理监听
	 * @param evtId，事件id
	 * @param func，回调类
	 */
	public void addEventListener(Integer evtId, EventFunc func) {
		// The list for an id is created on first registration and kept in the map; addOnce then
		// decides whether func joins it.
		ArrayList<EventFunc> list = mEventMap.get(evtId);
		if (list == null) {
			list = new ArrayList<EventFunc>();
			mEventMap.put(evtId, list);
		}
		addOnce(list, func);
	}

	/**
	 * 添加事件处理监听
	 * @param evtId，事件id
	 * @param func，回调类
	 */
	public void addEventListener(String evtId, EventFunc func) {
		// Same scheme as the numeric overload, but keyed by string in the table that
		// handle(String, Object) reads.
		ArrayList<EventFunc> list = mStringEventMap.get(evtId);
		if (list == null) {
			list = new ArrayList<EventFunc>();
			mStringEventMap.put(evtId, list);
		}
		addOnce(list, func);
	}

	/**
	 * A listener is kept once: a func of a class already listed (the same code, added again when a
	 * later Game runs onInit in this process) is not added.
	 */
	private static void addOnce(ArrayList<EventFunc> list, EventFunc func) {
		// Duplicates are judged by runtime class, not equality: two instances of one class
		// collide, while two separate anonymous classes with identical bodies are both kept.
		for (EventFunc f : list) {
			if (f.getClass() == func.getClass()) {
				return;
			}
		}
		list.add(func);
	}

	/**
	 * Name of the Lua function called after a result is stored; the status code goes under
	 * CallResult and any result text under the event name plus _result.
	 */
	public static final String kLuacallEvent = "event_call";
	public static final String kCallResult = "CallResult";
	public static final String kResultPostfix = "_result"; 
	public static final String kparmPostfix = "_parm";
	/**
	 * 回调监听
	 * @param event
	 * @param result 成功返回值，为null时按失败处理
	 */
	public void luaCallEvent(String event, String result) {
		// The finishing event's name goes under LuaEventCall as both table and key; status 0 means
		// success, 1 failure, and -1 (set by luaCallEventCancel) cancel. Example: event "pay" with
		// result "ok" stores 0 at (pay, CallResult) and "ok" at (pay, pay_result).
		Dict.setString(kcallEvent, kcallEvent, event);
		if (result != null) {
			Dict.setInt(event, kCallResult, 0);
			Dict.setString(event, event + kResultPostfix, result);
		} else {
			Dict.setInt(event, kCallResult, 1);
		}

		Utility.instance.hideLoading();
		// Called only after all the Dict writes above, so the values are in place before the Lua
		// entry function is started.
		Sys.callLua(kLuacallEvent);
	}

	/**
	 * 取消回调
	 * @param event 取消事件id
	 */
	public void luaCallEventCancel(String event) {
		Utility.instance.hideLoading();
		// Cancel stores no result text, only the event name and the -1 status.
		Dict.setString(kcallEvent, kcallEvent, event);
		Dict.setInt(event, kCallResult, -1);

		Sys.callLua(kLuacallEvent);
	}

	/**
	 * 失败回调
	 * @param event
	 * @param result 失败返回值
	 */
	public void luaCallEventFail(String event, String result) {
		Utility.instance.hideLoading();
		Dict.setString(kcallEvent, kcallEvent, event);
		// Unlike luaCallEvent with a null result, this stores the failure text beside status 1.
		Dict.setInt(event, kCallResult, 1);
		Dict.setString(event, event + kResultPostfix, result);

		Sys.callLua(kLuacallEvent);
	}

	/**
	 * 移除事件监听
	 * @param evtId，事件的id
	 * @param func，监听函数
	 */
	public void removeEventListener(Integer evtId, EventFunc func) {
		ArrayList<EventFunc> list = mEventMap.get(evtId);
		if (list == null) {
			return;
		}
		// ArrayList.remove uses equals, so pass the same instance that was stored; a same-class
		// instance that addOnce rejected removes nothing. An emptied list stays in the map.
		list.remove(func);
	}

	/**
	 * 移除事件监听
	 * @param evtId，事件的id
	 * @param func，监听函数
	 */
	public void removeEventListener(String evtId, EventFunc func) {
		ArrayList<EventFunc> list = mStringEventMap.get(evtId);
		if (list == null) {
			return;
		}
		list.remove(func);
	}

	/**
	 * 移除所有事件监听函数
	 * @param evtId
	 */
	public void removeEventListeners(Integer evtId) {
		ArrayList<EventFunc> list = mEventMap.get(evtId);
		if (list == null) {
			return;
		}
		// Drops the whole list for this id; a later addEventListener starts a new one.
		mEventMap.remove(evtId);
	}

	/**
	 * 移除所有事件监听函数
	 * @param evtId
	 */
	public void removeEventListeners(String evtId) {
		ArrayList<EventFunc> list = mStringEventMap.get(evtId);
		if (list == null) {
			return;
		}
		mStringEventMap.remove(evtId);
	}

	public void handle(String evt, Object obj) {
		ArrayList<EventFunc> list = mStringEventMap.get(evt);

		// An event with no registered list is ignored.
		if (list == null) {
			return;
		}

		// Listeners run in registration order on the caller's thread; one that adds a new class
		// to, or removes from, this same list during the loop makes the ArrayList iterator throw
		// ConcurrentModificationException.
		for (EventFunc func : list) {
			func.run(obj);
		}
	}

	/**
	 * 引擎底层事件分发入口
	 *
	 * @param evtId
	 * @param obj
	 */
	public void handle(int evtId, Object obj) {
		// Ids with a case below are handled here and never reach listeners registered for them;
		// only ids falling to default, such as HANDLER_APP_PAUSE (1001), run the mEventMap
		// listeners via handleEvent.
		Log.d(TAG, "handle:" + evtId);
		switch (evtId) {
			case VERSION:
				SystemInfo mSystemInfo = new SystemInfo();
				mSystemInfo.setVersion();
				break;
			case UPDATEVERSION:
				// The update URL is read from Dict under updateVersion/updateUrl, not from obj.
				String url = Dict.getString(kupdateVersion, "updateUrl");
				SystemInfo mSystemInfo2 = new SystemInfo();
				mSystemInfo2.updateVersion(url);
				break;
			case HANDMACHINE_STRING:
				// Only a Bundle is dispatched. Its "event" string picks the listener list in
				// mStringEventMap, which gets the bundle under "data"; any other object is dropped silently.
				if (obj instanceof Bundle) {
					Bundle data = (Bundle) obj;
					handle(data.getString("event"), data.getBundle("data"));
				}
				break;
			case BACK_KEY:
				// Back, home and exit each build a fresh KeyDispose and pass their own Dict key
				// name with an empty string; obj is ignored.
				KeyDispose mBackKey = new KeyDispose();
				mBackKey.back(KBackKey,"");
				break;
			case HOME_KEY:
				KeyDispose mHomeKey = new KeyDispose();
				mHomeKey.home(KHomeKey,"");
				break;
			case HANDLER_EXIT:
				KeyDispose mExit = new KeyDispose();
				mExit.exit(KExit,"");
				break;
			case SETMUSIC:
				// 0.5 is the fallback when the stored text is not a number: "0.8" sets 0.8, while
				// "abc" logs the NumberFormatException and sets 0.5.
				float musicVolume = 0.5f;
				try {
					musicVolume = Float.valueOf(Dict.getString(ksetBgMusic,
							kbgMusic__sync));
				} catch (NumberFormatException e) {
					Log.i(TAG, e.toString());
				}
				AppSound.setMusicVolume(musicVolume);
				break;
			case SETSOUND:
				float effectVolume = 0.5f;
				try {
					effectVolume = Float.valueOf(Dict.getString(ksetBgSound,
							kbgSound__sync));
				} catch (NumberFormatException e) {
					Log.i(TAG, e.toString());
				}
				AppSound.setEffectVolume(effectVolume);
				break;
			case HANDLER_DOWNLOAD_IMAGE:
				DownLoadImage mDownLoadImage=new DownLoadImage(kDownLoadImage);
				// obj is cast straight to String here and in the three cases below, so any other
				// type throws ClassCastException.
				mDownLoadImage.doDownLoadPic((String)obj);
				break;
			case HANDLER_UPLOAD_IMAGE:
				break;
            case HANDLER_DOWNLOAD_IMAGE2:
                // Goes through the DownLoadImage2 singleton, whereas 811 builds a new
                // DownLoadImage per request.
                DownLoadImage2.getInstance().addData((String) obj);
                break;
            case HANDLER_GETGZ:
                String gzUrl = (String) obj;
                // Each request starts a new task object; nothing is kept here to cancel or await
                // it.
                new GetContentFromGZ(gzUrl).execute();
                break;
			case HANDLER_GETZFBTAG:
				String appid = (String) obj;
				new GetZFBUserTag(appid).execute();
				break;
			default:
				// Every id without its own case, declared or not, is offered to the numeric
				// listeners.
				handleEvent(evtId, obj);
				break;
		}
	}

	/**
	 * Package-private; other code gets the shared instance from getHandMachine.
	 */
	HandMachine() {

	}

	/**
	 * event 引擎底层事件分发
	 * @param evt
	 * @param obj
	 */
	public void handleEvent(int evt, Object obj) {
		// Public, so calling it directly reaches listeners even for ids, such as BACK_KEY, that
		// handle(int) intercepts.
		ArrayList<EventFunc> list = mEventMap.get(evt);
		if (list == null) {
			return;
		}

		for (EventFunc func : list) {
			func.run(obj);
		}
	}
	
	/**
	 * 获取参数
	 * @param key
	 * @param defaultStr
	 * @return
	 */
	public String getParams(String key, String defaultStr) {
		// Both arguments go straight to Dict.getString, the same two-string lookup handle(int)
		// uses with a table name then a key; the result is logged and returned.
		String retStr = Dict.getString(key, defaultStr);
		Log.i(TAG, "获取参数值： " + retStr);
		return retStr;
	}

	public String getParm(String key) {
		// key is used for both lookup arguments, so getParm("x") reads Dict.getString("x", "x").
		String retStr = Dict.getString(key, key);
		Log.i(TAG, "获取参数值： " + retStr);
		return retStr;
	}

	// dict key
	public static final String kVersion_sync = "Version_sync";


	public static final String kupdateVersion        = "updateVersion";



	//声音控制
	public static final String ksetBgMusic            = "setBgMusic";
	/**
	 * Each volume is read from its setBg table under the matching __sync key and parsed as a float
	 * by handle(int).
	 */
	public static final String kbgMusic__sync         = "bgMusic__sync";
	public static final String ksetBgSound            = "setBgSound";
	public static final String kbgSound__sync         = "bgSound__sync";

	public static final String kGodSdkChannelParam = "godsdk_channel_param";
	public static final String kQQConnectLogin = "QQConnectLogin";// qq登录
	public static final String kQQConnectLogout = "QQConnectLogout";// qq登出
	public static final String kQQConnectShare = "QQConnectShare";//qq分享

    public static final String kGuestZwLogin = "GuestZwLogin";// 游客登录
    public static final String kGuestZhLogin = "GuestZhLogin";// 游客登录

    public static final String kcallEvent = "LuaEventCall";
    public static final String kcheckout = "checkoutInfo";//检查订单
    public static final int GUESTZH_LOGIN = 160;

    
    public static final String ksaveCheckOut = "MarketDBManage.saveCheckOutOrder";

	public static final String kversionName = "versionName";
	public static final String kversionCode = "versionCode";

	/**
	 * 主机上的handmachine 引擎的底层事件
	 */
	//--------------------------------------------------------------
	// the start of the event from the Activity to the Lua.
	// some key-events related to the lifecircle of the app.
	public static final int HANDLER_APP_PAUSE = 1001;
	public static final int HANDLER_APP_RESUME = 1002;
	public static final int HANDLER_APP_ACTIVITYRESULT = 1003;  //回到游戏事件
	public static final int HANDLER_APP_DESTROY = 1004;
	public static final int HANDLER_EXIT_APP = 1005;
	public static final int HANDLER_ONRESUME_APP = 1006; // 调用游戏的onresume
	public static final int HANDLER_ONLOGINSUCCESS = 1007; // 游戏登陆成功
	public static final int HANDLER_APP_TELECOMPAYRESULT = 1008; // 电信支付接口
	
	/**
	 * Besides these two, SETMUSIC, SETSOUND, HOME_KEY, HANDLER_EXIT, BACK_KEY, HANDMACHINE_STRING
	 * and 811 to 815 have their own case in handle(int); every other id declared here reaches the
	 * listeners.
	 */
	public static final int VERSION = 510;              //设置版本信息
	public static final int UPDATEVERSION = 511;		//游戏版本升级

	public static final int SETMUSIC = 610;             //设置背景音乐音量
	public static final int SETSOUND = 611;             //设置音效音量

	// 分享
	public static final int HANDLER_WX_SHARE = 142;                 //微信分享
	public static final int HANDLER_WX_AVAILABLE = 143;
	public static final int HANDLER_WX_PAY = 145;                   //微信支付
	public static final String WXAVAILABLE = "isWxAvailable";       //微信分享 dict key
	public static final String WXFEED = "SendFeedWx";               //微信分享 dict key
	public static final String kDownLoadImage = "DownloadImage";
	public static final String kDownLoadImage2 = "DownloadImage2";
	public static final String KBackKey = "BackKey";
	public static final String KHomeKey = "HomeKey";
	public static final String KExit = "Exit";
	public static final String IAPResponseRecord = "IAPResponseRecord";
	public static final String IAPResponseInfo = "IAPResponseInfo";
	public static final String kPhoneNumLogin = "PhoneNumLogin";// 手机号码登录
	public static final String kPhoneNumLogout = "PhoneNumLogout";// 手机号码登出

    public static final String kIapPayInfo = "IAPPayInfo";
    public static final String kAdResult = "adResult";


    public static final String kCallChannelMethod = "callChannelMethod";//渠道函数调用接口名字

	public static final int HANDLER_TEN_PAY = 187;//财付通支付

	public static final int HANDLER_WO_PAY = 144;                  //联通沃支付
	public static final int HANDLER_TELE_LUOMA_PAY = 214;          //电信螺蚂支付
	public static final int HANDLER_MMSMS_PAY = 213;              //mmsms支付
	public static final int HANDLER_UNION_PAY = 185;                //银联支付
	public static final int HANDLER_ALIX_PAY_SIMPLE = 180;          // 支付宝简单回调支付
	public static final int HANDLER_ALI_PAY_SIMPLE_BACK = 198;        // 支付宝简单回调支付--触发onback回调事件
	public static final int HANDLER_ALIX_PAY_SIMPLE_STANDARD = 179; //支付宝标准简单回调支付
	public static final int HANDLER_ALIX_PAY_SMART = 182;           // 支付宝智能化支付
	public static final int HANDLER_ALIX_PAY = 181;                 //支付宝支付
	public static final int HANDLER_MM_PAY = 194;                 //移动支付
	public static final int HANDLER_FMM_PAY = 195;
	public static final int HANDLER_LUOMA_PAY = 196;                 //螺蚂支付




	public static final int HANDLER_START_NOTIFICATION = 200;      //开启通知栏
	public static final int HANDLER_CANCEL_NOTIFICATION = 201;     //取消通知栏
	public static final int HANDLER_START_NOTIFICATION_EXITAPP = 202;// 开启退出游戏通知栏
	public static final int HANDLER_CANCEL_NOTIFICATION_EXITAPP = 203;// 取消退出游戏通知栏
	public static final int HANDLER_PHONENUM_LOGIN = 206;          // 手机号码一键登录
	public static final int HANDLER_PHONENUM_LOGOUT = 207;//手机号码登出
    public static final int HANDLER_LIANTONG_LUOMA_PAY = 216;   //沃商店支付，移动聚币支付接入
	public static final int HANDLER_LIANTONG_LUOMA_PAY2 = 217;   //沃商店应用宝支付，移动聚币支付接入



	// 按键及退出事件
	public static final int HOME_KEY = 411;
	public static final int HANDLER_EXIT = 412;

	public static final int HANDLER_EGAME_PAY = 34; // iap 

	public static final int HANDLER_QQ_LOGIN = 150; // qq登录
	public static final int HANDLER_QQ_LOGOUT = 151;// qq登出

	public static final int HANDLER_DOWNLOAD_IMAGE = 811; // 下载图片
	public static final int HANDLER_UPLOAD_IMAGE = 812;
	public static final int HANDLER_GETGZ = 813; // 请求GZ数据
	public static final int HANDLER_DOWNLOAD_IMAGE2 = 814; // 下载图片
	public static final int HANDLER_GETZFBTAG = 815; //获取是否关联过支付宝


	public static final String GETGZ = "GetContentFromGZURL";
	public static final String GETGZ_RESPONSE = "GetContentFromGZURLResponse";
	
	

	/**
	 * Creates the instance on the first call and returns that same one afterwards, so every caller
	 * shares one pair of listener maps.
	 */
	public static HandMachine getHandMachine() {
		if (handMachine == null) {
			handMachine = new HandMachine();
		}
		return handMachine;
	}
}
