/*
 * Keeps one process-wide splash ad object, a stored render object and a status listener so that
 * separate callers share them. initSplashAd builds the ad on its first call, sizing it to the full
 * screen width and three quarters of the height; later calls return the same object. The setters
 * only store references, and the getters return whatever was last set, or null.
 */
package com.lanveria.godsdk.core.topon;

import android.content.Context;
import android.util.DisplayMetrics;

import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏实例管理类，保证AtSplash实例只有一份
 */
public class ATSplashHelper {
    /**
     * Created by initSplashAd and then reused for the life of the process.
     */
    private ATSplashAd mSplashAd;
    private IATSplashEyeAd mSplashEyeAd;
    private ToponSplashAdStatusListener mToponSplashAdStatusListener;

    private ATSplashHelper() {
    }

    /**
     * 开屏第三方或者api渲染广告缓存后保存该对象，用于显示逻辑控制
     * @param splashEyeAd
     */
    public void setSplashEyeAd(IATSplashEyeAd splashEyeAd) {
        mSplashEyeAd = splashEyeAd;
    }

    /**
     * 设置开屏广告事件回调Listener
     * @param toponSplashAdStatusListener
     */
    public void setToponSplashAdStatusListener(ToponSplashAdStatusListener toponSplashAdStatusListener) {
        mToponSplashAdStatusListener = toponSplashAdStatusListener;
    }

    /**
     * 获取开屏广告事件回调Listener
     * @return
     */
    public ToponSplashAdStatusListener getToponSplashAdStatusListener() {
        return mToponSplashAdStatusListener;
    }

    /**
     * 获取开屏广告获取自定义渲染缓存对象
     * @return
     */
    public IATSplashEyeAd getSplashEyeAd() {
        return mSplashEyeAd;
    }


    private static class ATSplashHelperHolder{
        private static final ATSplashHelper INSTANCE = new ATSplashHelper();
    }

    public static ATSplashHelper getInstance() {
        return ATSplashHelperHolder.INSTANCE;
    }

    /**
     * 初始化开屏广告对象
     * @param context
     * @param splashId
     * @param jsonString
     * @param atSplashAdListener
     * @param tolerateTimeout
     * @return ATSplashAd
     */
    public ATSplashAd initSplashAd(Context context,
                                   String splashId,
                                   String jsonString,
                                   ATSplashAdListener atSplashAdListener,
                                   int tolerateTimeout) {
        // Creation happens only on the first call, so the context, id, listener, timeout and JSON
        // passed on later calls are ignored.
        if (ATSplashHelper.getInstance().mSplashAd == null) {
            //本地设置广告尺寸
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int oriWidthPixels = dm.widthPixels;
            // For example, a 1080x2400 display gives a requested size of 1080x1800; the cast drops
            // any fractional pixel.
            int oriHeightPixels = (int) (dm.heightPixels * 0.75);
            Map<String, Object> localMap = new HashMap<>();
            localMap.put("key_width", oriWidthPixels);
            localMap.put("key_height", oriHeightPixels);
            localMap.put("ad_click_confirm_status", false);
            //initialization ATSplashAd instance
            ATSplashHelper.getInstance().mSplashAd = new ATSplashAd(context,splashId, atSplashAdListener, tolerateTimeout, jsonString);
            // Local extras are set right after construction, before the object is first returned
            // to a caller.
            ATSplashHelper.getInstance().mSplashAd.setLocalExtra(localMap);
        }
        return ATSplashHelper.getInstance().mSplashAd;
    }

    public ATSplashAd getAtSplash(){
        return ATSplashHelper.getInstance().mSplashAd;
    }

}
