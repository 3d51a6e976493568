/*
 * Holds the app's single WeChat API link and wires two Lua events to it. init first removes any
 * listeners for the availability and share events, so calling it again doesn't register them
 * twice. Each handler registers the app id from its JSON, then either runs the availability check
 * or shares a web page through ChannelShareUtil. register rebuilds the link only when the id
 * changes. getWxapi, used by ChannelShareUtil and WXPay, returns null until then.
 */
package com.lanveria.wx;

import com.lanveria.lordland.sina.AppGame;
import com.lanveria.lordland.sina.HandMachine;
import com.lanveria.lordland.sina.Utility;
import com.lanveria.share.channel.ChannelShareUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat share for Lua: message 143 ({"appid"}) registers the app with WeChat and answers
 * NativeEvent.isWxAvailable; message 142 ({"url","appid","message"}) shares a web page, whose
 * result comes back through WXEntryActivity as NativeEvent.onShareResult.
 */
public class WXShare {
	private static WXShare sInstance;
	/**
	 * Guarded by this object's lock and replaced together with mAppId in register.
	 */
	private IWXAPI mApi;
	private String mAppId;

	public static synchronized WXShare instance() {
		if (sInstance == null) {
			sInstance = new WXShare();
		}
		return sInstance;
	}

	public void init() {
		HandMachine.getHandMachine().removeEventListeners(HandMachine.HANDLER_WX_AVAILABLE);
		HandMachine.getHandMachine().removeEventListeners(HandMachine.HANDLER_WX_SHARE);
		HandMachine.getHandMachine().addEventListener(HandMachine.HANDLER_WX_AVAILABLE, new HandMachine.EventFunc() {
			@Override
			public void run(Object data) {
				register(parse(data).optString("appid"));
				Utility.instance.checkWxAvailable();
			}
		});
		HandMachine.getHandMachine().addEventListener(HandMachine.HANDLER_WX_SHARE, new HandMachine.EventFunc() {
			@Override
			public void run(Object data) {
				JSONObject json = parse(data);
				register(json.optString("appid"));
				String message = json.optString("message");
				// Scene 0 sends to a chat, and the message serves as both title and description.
				// An empty url makes shareWeb report -1 to Lua.
				ChannelShareUtil.getInstance().shareWeb(json.optString("url"), 0, message, message, "");
			}
		});
	}

	private static JSONObject parse(Object data) {
		try {
			// Data that isn't valid JSON, including null, gives an empty object. optString then
			// yields "", which register ignores.
			return new JSONObject(String.valueOf(data));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	public synchronized void register(String appId) {
		// Ignores empty ids and repeats of the current one, so only a call with a different id
		// switches the link to that id.
		if (appId != null && !appId.isEmpty() && !appId.equals(mAppId)) {
			mAppId = appId;
			mApi = WXAPIFactory.createWXAPI(AppGame.getInstance(), appId);
			mApi.registerApp(appId);
		}
	}

	/** The link to WeChat, or null while no app id is registered. */
	public synchronized IWXAPI getWxapi() {
		return mApi;
	}

	public boolean isWxAvailable() {
		IWXAPI api = getWxapi();
		// False both before any registration and when WeChat is not installed.
		return api != null && api.isWXAppInstalled();
	}
}
