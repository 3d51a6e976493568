/*
 * Serves as both the SDK plugin and the share plugin, and getPluginByType returns the same object
 * for either type. share does not call the listener on success. Only JSON that will not parse
 * reaches the listener. The SDK side does nothing: init reports success, it has no quit step, and
 * it has no lifecycle listener.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.os.Bundle;

import com.lanveria.entry.qqconnect.QQConnect;
import com.lanveria.godsdk.callback.ActivityLifeCycleListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.callback.ShareListener;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;
import com.lanveria.godsdk.protocol.SharePluginProtocol;
import com.lanveria.lordland.sina.WxUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The share plugin of the plugin config. It hands the JSON that Utility makes on to the game's own
 * shares: the tag "qq" to QQConnect (QQ for the JSON of shareToQQ, with its "shareType"; Qzone
 * for the JSON of shareToQzone), the tag "weixin" to WxUtils. Their results reach Lua through
 * LuaCallManager.onShareResult.
 */
public class ShareSDK implements SDKPluginProtocol, SharePluginProtocol {

    @Override
    public void share(Activity activity, String json, String shareTag, ShareListener listener) {
        JSONObject data;
        try {
            data = new JSONObject(json);
        } catch (JSONException e) {
            // JSON that will not parse is reported with the parser's message, and nothing is
            // shared.
            listener.onError(GodSDK.status(CallbackStatus.ShareStatus.RESULT_CODE_fail, e.getMessage()), shareTag, 0);
            return;
        }
        Bundle params = new Bundle();
        // The tag is checked before the content, so "weixin" JSON that also has "shareType" still
        // goes to WxUtils. Any other tag falls through to QQConnect.
        if ("weixin".equals(shareTag)) {
            // A missing field becomes "" through optString or 0 through optInt, and is sent as
            // such.
            WxUtils.getInstance().shareWeb(data.optString("webUrl"), data.optInt("scene"), data.optString("title"),
                    data.optString("desc"), data.optString("imgUrl"));
        } else if (data.has("shareType")) {
            // Every key is copied as a string, so a numeric shareType of 1 becomes "1".
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.putString(key, data.optString(key));
            }
            QQConnect.instance().doShareToQQ(params);
        } else {
            params.putString("title", data.optString("title"));
            // The JSON key imageUrl is sent under the name imageLocalUrl.
            params.putString("imageLocalUrl", data.optString("imageUrl"));
            QQConnect.instance().doShareToQzone(params);
        }
    }

    @Override
    public Object getPluginByType(PluginType type) throws Exception {
        // Any other plugin type gets null.
        return type == PluginType.SHARE || type == PluginType.SDK ? this : null;
    }

    @Override
    public ActivityLifeCycleListener getActivityLifeCycleListener() {
        return null;
    }

    @Override
    public boolean initSDK(Activity activity, Map<String, String> params, SDKListener listener) {
        // There is nothing to set up, so this reports success without calling the listener.
        return true;
    }

    @Override
    public boolean isQuitRequired() {
        return false;
    }

    @Override
    public void quit(Activity activity, SDKListener listener) {
    }

    @Override
    public void release(Activity activity) {
    }
}
