/*
 * A lazily created singleton whose three methods pass their arguments unchanged to the
 * ChannelShareUtil instance: regToWx with a Context, shareWeb with URL, scene, title, description
 * and path, and notifyToLua with an int. It holds no state of its own.
 */
package com.lanveria.lordland.sina;

import android.content.Context;

import com.lanveria.share.channel.ChannelShareUtil;

public class WxUtils {
    public static WxUtils instance;

    public static WxUtils getInstance() {
        if (instance == null) {
            instance = new WxUtils();
        }
        return instance;
    }

    public void notifyToLua(int ret) {
        ChannelShareUtil.getInstance().notifyToLua(ret);
    }

    public void regToWx(Context c) {
        ChannelShareUtil.getInstance().regToWx(c);
    }

    public void shareWeb(String url, int scene, String title,
                         String description, String path) {
        ChannelShareUtil.getInstance().shareWeb(url,scene,title,description,path);
    }

}
