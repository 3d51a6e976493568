/*
 * Process-wide holder for one ATNative instance, a first-load flag and the native load listener.
 * These are shared between the code that creates and loads the ad and ADNativeActivity, which
 * reads them. The nested holder class creates the singleton on the first getInstance call. The
 * listener field is set by each ADNativeActivity and cleared in its onDestroy.
 */
package com.lanveria.godsdk.core.topon;

import android.content.Context;

import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;

public class ATNativeHelper {
    private ATNative mAtNative;
    /**
     * Defaults to false. ADNativeActivity resets it to false after consuming a sticky load result.
     */
    private boolean mIsFirstLoad;
    private ToponNativeAdLoadListener mToponNativeAdLoadListener;

    private ATNativeHelper() {
    }

    /**
     * 标记是否第一次加载
     * @param isFirstLoad
     */
    public void markFirstLoad(boolean isFirstLoad){
        mIsFirstLoad = isFirstLoad;
    }

    /**
     * 是否为首次加载广告
     */
    public boolean getFirstLoadMark() {
        return mIsFirstLoad;
    }

    /**
     * 设置native 广告完成回调
     * @param toponNativeAdLoadListener
     */
    public void setToponNativeAdLoadListener(ToponNativeAdLoadListener toponNativeAdLoadListener){
        mToponNativeAdLoadListener = toponNativeAdLoadListener;
    }

    /**
     * 获取native 广告完成回调实例
     * @return
     */
    public ToponNativeAdLoadListener getToponNativeAdLoadListener() {
        return mToponNativeAdLoadListener;
    }

    private static class ATNativeHelperHolder{
        /**
         * JVM class initialisation creates INSTANCE exactly once, on first access.
         */
        private static final ATNativeHelper INSTANCE = new ATNativeHelper();
    }

    public static ATNativeHelper getInstance() {
        return ATNativeHelperHolder.INSTANCE;
    }

    /**
     * 初始化native 实例
     * @param context
     * @param nativeId
     * @param nativeNetworkListener
     * @return ATNative
     */
    public ATNative initAtnative(Context context, String nativeId, ATNativeNetworkListener nativeNetworkListener) {
        //initialization ATNative instance
        if (ATNativeHelper.getInstance().mAtNative == null) {
            // Only the first call creates the instance; later calls ignore their arguments and
            // return the existing one.
            ATNativeHelper.getInstance().mAtNative = new ATNative(context, nativeId, nativeNetworkListener);
        }
        return ATNativeHelper.getInstance().mAtNative;
    }

    /**
     * Returns null until initAtnative has run.
     */
    public ATNative getAtNative(){
        return ATNativeHelper.getInstance().mAtNative;
    }

}
