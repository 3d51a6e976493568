/*
 * Connects the AnyThink ad SDK to the GodSDK plugin protocol. initSDK reads the app id, app key
 * and the optional native and splash ad ids from params, starts ATSDK, registers the shared
 * show-ad receiver, and preloads a native ad and a splash ad. Load results go to whatever listener
 * ATNativeHelper or ATSplashHelper holds at that moment. When no listener is set, the result is
 * published as a sticky broadcast so a later receiver can still read it. The GodSDKToponADSDK
 * instance is the shared state: getPluginByType hands it out, release and onDestroy unregister its
 * receiver, and the lifecycle hooks drive its native ad.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.lanveria.godsdk.callback.ActivityLifeCycleListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.core.topon.ATNativeHelper;
import com.lanveria.godsdk.core.topon.ATSplashHelper;
import com.lanveria.godsdk.core.topon.AdUtils;
import com.lanveria.godsdk.core.topon.ToponConstants;
import com.lanveria.godsdk.core.topon.ToponNativeAdLoadListener;
import com.lanveria.godsdk.core.topon.ToponSplashAdStatusListener;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;

import java.util.HashMap;
import java.util.Map;

public class ToponADSDK implements SDKPluginProtocol {

    /**
     * The one advertisement plugin owned by this SDK object. Its mShowAdCallbackReceiver is
     * registered in initToponSDK and unregistered in release or onDestroy, and the lifecycle
     * listener below pauses, resumes and destroys its mNativeAd.
     */
    private final GodSDKToponADSDK mGodSDKTopOnADSDK = new GodSDKToponADSDK();

    /**
     * Returns true in every case. Success or failure reaches the caller only through listener,
     * because initToponSDK catches its own exceptions and reports them.
     */
    @Override
    public boolean initSDK(Activity activity, Map<String, String> params, SDKListener listener) {
        initToponSDK(activity, params, listener);
        return true;
    }

    @Override
    public Object getPluginByType(PluginType type) throws Exception {
        // ADVERTISEMENT gives the shared ad plugin, SDK gives this object, and any other type
        // gives null.
        switch (type){
            case ADVERTISEMENT:
                return mGodSDKTopOnADSDK;
            case SDK:
                return this;
            default:
                return null;
        }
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
        // Undoes the registration made in initToponSDK. onDestroy does the same, and
        // LocalBroadcastManager ignores a receiver that is no longer registered, so running both
        // is harmless.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mGodSDKTopOnADSDK.mShowAdCallbackReceiver);
    }

    @Override
    public ActivityLifeCycleListener getActivityLifeCycleListener() {
        return mActivityLifeCycleListener;
    }

    /**
     * Only pause, resume and destroy do any work. Each one checks mNativeAd for null first,
     * because the plugin may never have been given a native ad.
     */
    private ActivityLifeCycleListener mActivityLifeCycleListener = new ActivityLifeCycleListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
        @Override
        public void onDestroy(Activity activity) {
            // The receiver is unregistered before the native ad is destroyed, so show-ad callbacks
            // stop reaching the plugin once its activity is going away.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(mGodSDKTopOnADSDK.mShowAdCallbackReceiver);
            if (mGodSDKTopOnADSDK.mNativeAd != null) {
                mGodSDKTopOnADSDK.mNativeAd.destory();
            }
        }
        @Override
        public void onNewIntent(Activity activity, Intent intent) {}
        @Override
        public void onPause(Activity activity) {
            if (mGodSDKTopOnADSDK.mNativeAd != null) {
                mGodSDKTopOnADSDK.mNativeAd.onPause();
            }
        }
        @Override
        public void onStart(Activity activity) {}
        @Override
        public void onRestart(Activity activity) {}
        @Override
        public void onResume(Activity activity) {
            if (mGodSDKTopOnADSDK.mNativeAd != null) {
                mGodSDKTopOnADSDK.mNativeAd.onResume();
            }
        }
        @Override
        public void onStop(Activity activity) {}
        @Override
        public void onCreate(Activity activity) {}
        @Override
        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {}
    };

    /**
     * Every setting comes from params. A null map makes the first get throw, and the catch below
     * reports that as failure status 100.
     */
    private void initToponSDK(Activity activity, Map<String, String> params, SDKListener listener) {
        try {
            String toponAppId = params.get("TOPON_APP_ID");
            String toponAppKey = params.get("TOPON_APP_KEY");
            String toponNativeAdId = params.get("TOPON_NATIVE_AD_ID");
            // Boolean.parseBoolean treats a missing value, or anything other than "true" (case
            // ignored), as false, so debug stays off unless it is set explicitly.
            boolean toponDebugMode = Boolean.parseBoolean(params.get("TOPON_DEBUG_MODE"));
            String splashAdId = params.get("SPLASH_AD_ID");

            // Missing credentials fail fast with status 100 and a return, before ATSDK, the
            // receiver or any ad load is touched.
            if (TextUtils.isEmpty(toponAppId) || TextUtils.isEmpty(toponAppKey)) {
                GodSDK.getInstance().getDebugger().e("initToponSDK toponAppId or toponAppKey is empty !");
                callbackSdkInitStatus(listener, 100,
                        100, "initToponSDK toponAppId or toponAppKey is empty !");
                return ;
            }
            // One flag drives both GodSDK logging and AnyThink network logging. In debug mode it
            // also runs the integration check against this activity.
            GodSDK.getInstance().setDebugMode(toponDebugMode);
            ATSDK.setNetworkLogDebug(toponDebugMode);
            if (toponDebugMode) {
                ATSDK.integrationChecking(activity);
            }
            //初始化SDK
            ATSDK.init(activity, toponAppId, toponAppKey);
            // Registered with LocalBroadcastManager, so only broadcasts on CALLBACK_ACTION sent
            // inside this app process reach the ad plugin. This happens before either ad preload
            // starts.
            LocalBroadcastManager.getInstance(activity).registerReceiver(mGodSDKTopOnADSDK.mShowAdCallbackReceiver,
                    new IntentFilter(ToponConstants.CALLBACK_ACTION));
            //初始化信息流广告-先预加载
            if (!TextUtils.isEmpty(toponNativeAdId)) {
                // The native preload runs only when a native ad id is configured; otherwise this
                // step is skipped.
                initNativeAd(activity, toponNativeAdId);
            }

            //初始化开屏广告
            if (!TextUtils.isEmpty(splashAdId)) {
                // The splash config JSON is read from topon_splash_ad_config.json only when a
                // splash ad id is set, and is passed unchanged to the helper.
                String toponSplashConfig = AdUtils.getJsonString(activity, "topon_splash_ad_config.json");
                initSplashAd(activity, splashAdId, toponSplashConfig);
            }
            // Success is reported even when neither ad id was given, because both ad types are
            // optional here.
            callbackSdkInitStatus(listener, 0,
                    0, "topon");
        } catch (Exception e) {
            // Any exception from the steps above is turned into an init failure instead of being
            // thrown on, so initSDK still returns true.
            GodSDK.getInstance().getDebugger().e("initToponSDK : Exception error = " + e);
            callbackSdkInitStatus(listener, 100, 100,
                    "initToponSDK : Exception error = " + e);
        }
    }

    /**
     * Wraps the result in a CallbackStatus tagged with channel topon. Status 0 calls
     * onInitSuccess, 100 calls onInitFailed, and any other status sends nothing. A null listener
     * means the result is dropped.
     */
    private void callbackSdkInitStatus(SDKListener listener, int status, int subStatus, String msg) {
        //回调结果
        if (listener != null) {
            CallbackStatus sdkInitStatus = CallbackStatus.obtain();
            sdkInitStatus.setMainStatus(status);
            sdkInitStatus.setSubStatus(subStatus);
            sdkInitStatus.setMsg(msg);

            Map<String, String> extras = new HashMap<>();
            extras.put("channel", "topon");
            sdkInitStatus.setExtras(extras);
            switch (status) {
                case 0:
                    listener.onInitSuccess(sdkInitStatus);
                    break;
                case 100:
                    listener.onInitFailed(sdkInitStatus);
                    break;
            }
        }
    }

    /**
     * Marks this as the first load before the ATNative is built, then requests an ad right away.
     * Each result goes to the helper's current listener, read at callback time, or to a sticky
     * broadcast if none is registered yet.
     */
    private void initNativeAd(Activity activity, final String nativeAdId) {
        ATNativeHelper.getInstance().markFirstLoad(true);
        ATNative nativeAd = ATNativeHelper.getInstance().initAtnative(activity, nativeAdId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                GodSDK.getInstance().getDebugger().i("initNativeAd : onNativeAdLoaded .");
                ToponNativeAdLoadListener toponNativeAdLoadListener = ATNativeHelper.getInstance().getToponNativeAdLoadListener();
                if (toponNativeAdLoadListener != null) {
                    toponNativeAdLoadListener.onLoadNativeAdSuccess();
                } else {
                    // Sticky, so a receiver registered after this load finishes still gets the
                    // success event.
                    Intent intent = new Intent("native.splash.ad.loaded.stick.event");
                    intent.putExtra("load_event", "success");
                    activity.sendStickyBroadcast(intent);
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                GodSDK.getInstance().getDebugger().e("initNativeAd : onNativeAdLoadFail = " + adError.getFullErrorInfo());
                ToponNativeAdLoadListener toponNativeAdLoadListener = ATNativeHelper.getInstance().getToponNativeAdLoadListener();
                if (toponNativeAdLoadListener != null) {
                    toponNativeAdLoadListener.onLoadNativeAdFailed(adError);
                } else {
                    // The failure broadcast has the same action, with load_event set to failed and
                    // the full error text under extra.
                    Intent intent = new Intent("native.splash.ad.loaded.stick.event");
                    intent.putExtra("load_event", "failed");
                    intent.putExtra("extra", adError.getFullErrorInfo());
                    activity.sendStickyBroadcast(intent);
                }
            }
        });
        // The request starts here, so the preload begins as soon as init runs rather than when an
        // ad is first shown.
        nativeAd.makeAdRequest();
    }

    /**
     * Builds the splash ad through ATSplashHelper with its config, listener and a final argument
     * of 5000. It then loads only if the ad is not already loading and has no ready ad, so a
     * repeated call does not start a second request.
     */
    private void initSplashAd(Activity activity, String splashAdId, String config) {
        //创建开屏广告对象
        ATSplashAd atSplashAd = ATSplashHelper.getInstance().initSplashAd(activity, splashAdId, config, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                // Load, timeout and no-ad events fall back to a sticky broadcast when no listener
                // is set. Show, click and dismiss are passed to a listener only, and are otherwise
                // just logged.
                GodSDK.getInstance().getDebugger().i("initSplashAd : onAdLoaded ,isTimeout = " + isTimeout);
                ToponSplashAdStatusListener toponSplashAdStatusListener = ATSplashHelper.getInstance().getToponSplashAdStatusListener();
                if (toponSplashAdStatusListener != null) {
                    toponSplashAdStatusListener.onAdLoaded(isTimeout);
                } else {
                    // Passes isTimeout as a boolean, which matches the onAdLoaded branch of
                    // sendStickBroadcastInApplication.
                    sendStickBroadcastInApplication(activity, "onAdLoaded", isTimeout, null);
                }
            }

            @Override
            public void onAdLoadTimeout() {
                GodSDK.getInstance().getDebugger().w("initSplashAd :onAdLoadTimeout . ");
                ToponSplashAdStatusListener toponSplashAdStatusListener = ATSplashHelper.getInstance().getToponSplashAdStatusListener();
                if (toponSplashAdStatusListener != null) {
                    toponSplashAdStatusListener.onAdLoadTimeout();
                } else {
                    // A timeout is broadcast under status onNoAdError with the text
                    // onAdLoadTimeout, so broadcast receivers handle it as a no-ad case.
                    sendStickBroadcastInApplication(activity, "onNoAdError", "onAdLoadTimeout", null);
                }
            }

            @Override
            public void onNoAdError(AdError adError) {
                GodSDK.getInstance().getDebugger().e("initSplashAd :onNoAdError ,adError = " + adError.getFullErrorInfo());
                ToponSplashAdStatusListener toponSplashAdStatusListener = ATSplashHelper.getInstance().getToponSplashAdStatusListener();
                if (toponSplashAdStatusListener != null) {
                    toponSplashAdStatusListener.onNoAdError(adError);
                } else {
                    sendStickBroadcastInApplication(activity, "onNoAdError", adError.getFullErrorInfo(), null);
                }
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                GodSDK.getInstance().getDebugger().i("initSplashAd : onAdShow .");
                ToponSplashAdStatusListener toponSplashAdStatusListener = ATSplashHelper.getInstance().getToponSplashAdStatusListener();
                if (toponSplashAdStatusListener != null) {
                    toponSplashAdStatusListener.onAdShow(atAdInfo);
                }
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                GodSDK.getInstance().getDebugger().i("initSplashAd : onAdClick .");
                ToponSplashAdStatusListener toponSplashAdStatusListener = ATSplashHelper.getInstance().getToponSplashAdStatusListener();
                if (toponSplashAdStatusListener != null) {
                    toponSplashAdStatusListener.onAdClick(atAdInfo);
                }
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo aTSplashAdExtraInfo) {
                GodSDK.getInstance().getDebugger().i("initSplashAd : onAdDismiss .");
                ToponSplashAdStatusListener toponSplashAdStatusListener = ATSplashHelper.getInstance().getToponSplashAdStatusListener();
                if (toponSplashAdStatusListener != null) {
                    toponSplashAdStatusListener.onAdDismiss(atAdInfo, aTSplashAdExtraInfo);
                }
            }
        }, 5000);

        //未在加载且无可用广告时加载开屏广告
        ATAdStatusInfo atAdStatusInfo = atSplashAd.checkAdStatus();
        if (!atAdStatusInfo.isLoading() && !atSplashAd.isAdReady()) {
            atSplashAd.loadAd();
        }
    }

    /**
     * The type of adCallbackInfo must match adStatus. For onAdLoaded it is unboxed as a boolean;
     * for every other status it is cast to String, and a mismatched pair throws
     * ClassCastException.
     */
    private void sendStickBroadcastInApplication(Activity activity, String adStatus, Object adCallbackInfo, IATSplashEyeAd splashEyeAd) {
        Intent subStickIntent = new Intent(".splash.ad.status.stick.event");
        subStickIntent.putExtra("ad_status", adStatus);
        if (adStatus.equals("onAdLoaded")) {
            subStickIntent.putExtra("ad_callback_info", (boolean)adCallbackInfo);
        } else {
            subStickIntent.putExtra("ad_callback_info", (String)adCallbackInfo);
        }
        activity.sendStickyBroadcast(subStickIntent);
    }
}
