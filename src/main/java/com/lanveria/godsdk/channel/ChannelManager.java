/*
 * Provides the lazily created singleton channel implementation. It accepts every login tag, so
 * ChannelBase.onLoginSuccess goes straight to getLoginInfo. Its getLoginInfo override fetches the
 * same extra login data as the base version but logs only the keys, the entry count and the JSON
 * length.
 */
package com.lanveria.godsdk.channel;

import com.lanveria.common.Log;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.core.GodSDKAccount;
import com.lanveria.godsdk.login.LoginCenter;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.util.JSONUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ChannelManager extends ChannelBase {
	private static final String TAG = ChannelManager.class.getSimpleName();
	private static ChannelManager instance;
	private HashMap<String, String> classMap = new HashMap<String, String>();

	public static ChannelManager getInstance() {
		// initInstance checks again under the lock, so a second thread that reaches it after the
		// first does not replace the instance.
		if (null == instance) {
			initInstance();
		}
		return instance;
	}

	private static synchronized void initInstance() {
		if (null != instance) {
			return;
		}
		instance = new ChannelManager();
	}

	public boolean checkLoginTag(String channel) {

		return true;
	}

	public boolean getLoginInfo(CallbackStatus callbackStatus, String channel) {
		// 为getLoginExtraInfos添加你渠道的登录activity
		Map param = new HashMap();
		param.put("Activity", AppGame.getInstance());
		boolean isSupportLoginExtraInfos = GodSDKAccount.getInstance()
				.isSupportMethod(channel, "getLoginExtraInfos");
		Log.d(TAG,
				"----------getLoginExtraInfos   isSupportLoginExtraInfos ="
						+ isSupportLoginExtraInfos);
		if (isSupportLoginExtraInfos) {

			Map map = (Map) GodSDKAccount.getInstance().callSpecialMethod(
					channel, "getLoginExtraInfos", param, null);
			// A null map from the channel returns false without sending anything, leaving
			// ChannelBase.onLoginSuccess to report the failure.
			if (map == null) {
				return false;
			}
			Log.i("getLoginExtraInfos extraInfos keys = " + map.keySet());
			Log.d(TAG, "----------getLoginExtraInfos   size = " + map.size());
			Set<String> keySet = map.keySet();
			JSONUtil jsonUtil = new JSONUtil();
			for (String key : keySet) {
				// Logs every key before serializing; the values are not logged.
				Log.d(TAG, "----------getLoginExtraInfos   key = " + key);
				jsonUtil.put(key, map.get(key));
			}
			Log.i("getLoginExtraInfos reuslt length = "
					+ jsonUtil.toString().length());
			LoginCenter.getInstance().sendLoginSuccess(channel,
					jsonUtil.toString());
			return true;
		}
		return false;

	}


}
