package com.lanveria.share.channel;

import android.content.Context;

import com.lanveria.lordland.sina.LuaCallManager;
import com.lanveria.wx.WXShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;

/** Shares through the WeChat link of WXShare; a share that can't be sent is reported to Lua as failed (-1). */
public class ChannelShareUtil {
	private static ChannelShareUtil sInstance;

	public static synchronized ChannelShareUtil getInstance() {
		if (sInstance == null) {
			sInstance = new ChannelShareUtil();
		}
		return sInstance;
	}

	public void notifyToLua(int ret) {
		LuaCallManager.onShareResult(ret);
	}

	public void regToWx(Context c) {
		IWXAPI api = WXShare.instance().getWxapi();
		if (api == null || !api.isWXAppInstalled()) {
			notifyToLua(-1);
		}
	}

	/** scene 0 shares to a chat, 1 to the timeline; path is a thumbnail file, may be "". */
	public void shareWeb(String url, int scene, String title, String description, String path) {
		IWXAPI api = WXShare.instance().getWxapi();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.webpageUrl = url;
		req.title = title;
		req.description = description;
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		if (api == null || url == null || url.isEmpty() || !api.sendReq(req)) {
			notifyToLua(-1);
		}
	}
}
