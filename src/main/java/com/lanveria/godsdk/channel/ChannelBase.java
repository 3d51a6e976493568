/*
 * Holds the default channel behaviour: lifecycle and init calls are forwarded to the MainHelper
 * singleton, and login results from the SDK become calls on LoginCenter. A successful login must
 * pass checkLoginTag, which each subclass supplies, and then getLoginInfo, which fetches extra
 * login data from the channel and reports success. If either step fails, a login failure is
 * reported instead. Failures are sorted into cancel or fail by the main status code, and an
 * account switch runs the same path as a login.
 */
package com.lanveria.godsdk.channel;

import android.app.Application;

import com.lanveria.common.Log;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.core.GodSDKAccount;
import com.lanveria.godsdk.login.LoginCenter;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.util.JSONUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 各渠道用到扩展性公用接口
 *
 */
public abstract class ChannelBase {
	private static final String TAG = ChannelBase.class.getSimpleName();

	/**
	 * 
	 * 初始化渠道
	 */
	public void init(Application application) {
		MainHelper.getInstance().init(application);
	}
	public boolean checkSDKInfo() {
		return true;
	}

	public void initSDK(boolean isCalledByGameForNewGeneration) {
		MainHelper.getInstance().initSDK(isCalledByGameForNewGeneration);
	}

	public boolean checkNeedPermission(String user_id) {
		return true;
	}

	public void onRequestPermissionsResult(int resultCode) {
		MainHelper.getInstance().onRequestPermissionsResult(resultCode);
	}

	//用于支持游戏端自定义点扩展性接口，游戏端可以根据处理的接口方法调用渠道接口
	public void callChannelMethod(String json){
		MainHelper.getInstance().callChannelMethod(json);
	}

	public void onDestroy() {
		// Teardown goes through MainHelper.onExit, which asks GodSDK to quit with the game's
		// activity.
		MainHelper.getInstance().onExit();

	}

	public void onInitSuccess(CallbackStatus callbackStatus) {
		// Does nothing when the status or its message is null. Since the message defaults to an
		// empty string, only an explicit setMsg(null) triggers the second return.
		if (null == callbackStatus) {
			return;
		}
		Log.d(TAG, "onInitSuccess---------------------");
		String subMsg = callbackStatus.getMsg();
		if (subMsg == null) {
			return;
		}
		Log.d(TAG, "onInitSuccess---------------------" + subMsg);
		MainHelper.getInstance().onInitSuccess(callbackStatus);
	}

	public void onInitFailed(CallbackStatus callbackStatus) {
		Log.d(TAG, "onInitFailed---------------------");
		MainHelper.getInstance().onInitFailed(callbackStatus);
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onRestart() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public boolean isGODKeFu() {
		return false;
	}



	public void requestGodSDKQuit() {

	}

	public boolean ignoreGodExit() {
		return false;
	}

	public void realNameRegister() {

	}

	/**
	 * 登录成功后，通过getLoginExtraInfos获取登录信息，子类可重写getLoginInfo接口
	 * 
	 * @param callbackStatus
	 * @param channel
	 */
	public void onLoginSuccess(CallbackStatus callbackStatus, String channel) {

		Log.d(TAG, "onLoginSuccess---------------------");
		// A rejected tag reports failure with no payload and skips fetching login info.
		if (!checkLoginTag(channel)) {
			LoginCenter.getInstance().sendLoginFail(channel, null);
			return;
		}

		// getLoginInfo reports success itself and returns true only when it did so. False here
		// means nothing has been sent yet, so a failure is reported.
		if (getLoginInfo(callbackStatus, channel)) {
			Log.d(TAG, "onLoginSuccess----------2-----------");
			return;
		}
		LoginCenter.getInstance().sendLoginFail(channel, null);
	}

	public abstract boolean checkLoginTag(String channel);

	/**
	 * Passes the game activity under key "Activity" to the channel's special method
	 * getLoginExtraInfos, then sends the returned map to LoginCenter as JSON. It returns false and
	 * sends nothing when the channel lacks that method or the method returns null.
	 */
	public boolean getLoginInfo(CallbackStatus callbackStatus, String channel) {
		// 为getLoginExtraInfos添加你渠道的登录activity
		Map param = new HashMap();
		param.put("Activity", AppGame.getInstance());
		boolean isSupportLoginExtraInfos = GodSDKAccount.getInstance()
				.isSupportMethod(channel, "getLoginExtraInfos");
		Log.d("", "----------getLoginExtraInfos   isSupportLoginExtraInfos ="
				+ isSupportLoginExtraInfos);

		if (isSupportLoginExtraInfos) {

			Map map = (Map) GodSDKAccount.getInstance().callSpecialMethod(
					channel, "getLoginExtraInfos", param, null);

			if (map != null) {
				Log.i("getLoginExtraInfos extraInfos = " + map.toString());

				Set<String> keySet = map.keySet();
				JSONUtil jsonUtil = new JSONUtil();
				// Keys are read as Strings; a map with a non-String key throws ClassCastException
				// in this loop.
				for (String key : keySet) {
					jsonUtil.put(key, map.get(key));
				}
				Log.i("getLoginExtraInfos reuslt = " + jsonUtil.toString());
				LoginCenter.getInstance().sendLoginSuccess(channel,
						jsonUtil.toString());
				return true;
			}
		}

		return false;

	}

	public void onLoginFail(CallbackStatus callbackStatus, String channel) {
		Log.d(TAG, "onLoginFail---------------------");
		// Only LOGIN_CANCELED (10101) counts as a cancel. Any other code, or a null status, is
		// reported as a failure.
		if (null != callbackStatus && callbackStatus.getMainStatus() == CallbackStatus.AccountStatus.LOGIN_CANCELED) {
			LoginCenter.getInstance().sendLoginCancel(channel);
			return;
		}
		Map result = new HashMap();

		// With a null status, the payload is built from an empty map. Null extras become the
		// string "null".
		if(null!=callbackStatus){
			Log.d(TAG, "onLoginFail---------------------"+callbackStatus.toString());
			result.put("errorCode", callbackStatus.getSubStatus());
			result.put("mainStatus", callbackStatus.getMainStatus());
			result.put("msg", callbackStatus.getMsg());
			result.put("extras", null != callbackStatus.getExtras() ? callbackStatus.getExtras() : "null");
		}
		LoginCenter.getInstance()
				.sendLoginFail(channel, new JSONUtil(result).toString());
	}

	public void onSDKLogout(CallbackStatus status, String channel) {
		// The status argument is not passed on; LoginCenter receives only the fixed tag
		// "onSDKLogout" and the channel.
		LoginCenter.getInstance().sendSDKLogout(
				"onSDKLogout", channel);
	}

	public void onSDKSwitchAccountSuccess(CallbackStatus status, String channel) {
		// A successful switch runs the full login path, so the new account's info is fetched and
		// reported as a fresh login success.
		onLoginSuccess(status, channel);
	}

	public boolean onGetPurchaseData(CallbackStatus status, String channel) {
		return false;
	}

}
