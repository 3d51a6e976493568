/*
 * Adapts the TopOn (AnyThink) ad SDK to the ads plugin interface. preloadAds parses a JSON string
 * and loads a banner, reward video or native ad, and showAds later displays what was loaded, so
 * each type needs a preload before its show. Preload and show share mActivity, the reward video
 * object, the native loader with its ad view, and banner views keyed by container name. Every
 * outcome goes through callbackResult, which posts a status code and an extras map to one
 * AdsListener on the main thread. The special methods launch splash activities with map entries
 * copied into typed Intent extras, and mShowAdCallbackReceiver relays those screens' results to
 * the same listener.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.lanveria.godsdk.callback.AdsListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.core.topon.ADNativeActivity;
import com.lanveria.godsdk.core.topon.AdSplashActivity;
import com.lanveria.godsdk.core.topon.AdUtils;
import com.lanveria.godsdk.core.topon.SelfRenderViewUtil;
import com.lanveria.godsdk.core.topon.ToponConstants;
import com.lanveria.godsdk.protocol.AdsPluginProtocol;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GodSDKToponADSDK implements AdsPluginProtocol {

    private ATNative mATNativet;
    private String mNativeUnitId;
    public NativeAd mNativeAd;
    private ATRewardVideoAd mRewardVideoAd;
    /**
     * True while load results of the reward video should be reported. It is set by each preload
     * and cleared on close, so the automatic reload after a close completes without a callback.
     */
    private boolean userLoad;
    /**
     * Only the first non-null listener is kept: preloadAds and showAds assign it only while the
     * field is still null.
     */
    private AdsListener mAdsListener;
    private Activity mActivity;
    /**
     * Created once and reused for every reward video event. Each event overwrites ad_callback_info
     * in it, so listeners see the latest event's info.
     */
    private Map<String, Object> rvAdCallbackMap;
    /**
     * Replaced on each native preload. The loader's listener reads the field when it fires, so it
     * reports with the most recent request's params.
     */
    private Map<String, Object> mNativeAdCallbackMap;
    /**
     * The first splash map seen in hot launch mode. Later calls reuse it, and its
     * splash_ad_show_count counts down.
     */
    private Map<String, Object> mSplashAdParamMap;

    /**
     * The slot found by name in the last native preload. showNativeAd binds into it.
     */
    private FrameLayout mNativeAdFrameLayout;
    /**
     * Created once and moved into the newest native slot on each preload. It stays hidden until
     * showNativeAd renders into it.
     */
    private ATNativeAdView mAtNativeAdView;
    /**
     * At most one pending banner per container name. A new preload for the same slot destroys the
     * older one, and showBannerAd removes the entry.
     */
    private final Map<String, ATBannerView> mBannerViews = new HashMap<>();


    @Override
    public String getAdsChannel() {
        // The same name is passed to the listener with every callback.
        return "topon";
    }


    @Override
    public void preloadAds(Activity context, AdsType adsType, String params, AdsMode type, AdsListener listener) {
        GodSDK.getInstance().getDebugger().i("preloadAds ...");
        // Overwritten on every call. Views are looked up and ads created against the latest
        // activity.
        mActivity = context;
        if (mAdsListener == null)
            mAdsListener = listener;
        try {
            // optString and optInt yield "" and 0 for missing keys, so absent fields do not throw.
            // Only unparsable JSON reaches the catch.
            JSONObject jo = new JSONObject(params);
            String adId = jo.optString("ad_id");
            String aContainerViewName = jo.optString("ad_container_name");
            String extra = jo.optString("extra");

            switch (adsType) {
                case AD_TYPE_BANNER:
                    // Defaults to the screen width in pixels. With ratio 6.4 a 1080 px width gives
                    // a height of 1080 / 6.4 = 168.75, truncated to 168 by the int cast below.
                    int bannerWidth = jo.optInt("banner_width", mActivity.getResources().getDisplayMetrics().widthPixels);
                    double bannerRatio = jo.optDouble("banner_ratio", 6.4);//默认比例为 640/100 = 6.4
                    int bannerViewX = jo.optInt("banner_view_x");
                    int bannerViewY = jo.optInt("banner_view_y");
                    String scenario_id_for_banner = jo.optString("scenario_id");
                    boolean showBannerAdDirect = jo.optBoolean("show_banner_ad_direct");
                    preloadBannerAd(params, adId, aContainerViewName, bannerWidth, (int) (bannerWidth / bannerRatio));
                    break;
                case AD_TYPE_REWARD_VIDEO:
                    String userId = jo.optString("user_id");
                    String customData = jo.optString("custom_data");
                    boolean showVideoAdDirect = jo.optBoolean("show_video_ad_direct", false);
                    preloadRewardVideoAd(params, adId, userId, customData);
                    break;
                case AD_TYPE_NATIVE:
                    int nativeAdImgW = jo.optInt(ToponConstants.NATIVE_AD_IMAGE_WIDTH);
                    int nativeAdImgH = jo.optInt(ToponConstants.NATIVE_AD_IMAGE_HEIGHT);
                    preloadNativeAd(params, adId, aContainerViewName, extra, nativeAdImgW, nativeAdImgH);
                    break;
                // A native banner goes through the same native loader as a native ad, sized by
                // native_banner_width and native_banner_height (0 when absent). Its callbacks
                // therefore carry the native ad type.
                case AD_TYPE_NATIVE_BANNER:
                    int native_banner_wh_ratio_type = jo.optInt("native_banner_wh_ratio_type");
                    int native_banner_width = jo.optInt("native_banner_width");
                    int native_banner_height = jo.optInt("native_banner_height");
                    preloadNativeAd(params, adId, aContainerViewName, extra, native_banner_width, native_banner_height);
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure is reported as a load failure (50800) with no extras map.
            callbackResult(50800, null, "JSONException \uff1a" + e.getMessage());
        }
    }

    private void preloadRewardVideoAd(String params, String unitCode, String userId, String customData) {
        GodSDK.getInstance().getDebugger().i("preloadRewardVideoAd , adId = " + unitCode);
        // Created only on the first preload. A later call with another unitCode keeps using the
        // object built for the first one.
        if (mRewardVideoAd == null)
            mRewardVideoAd = new ATRewardVideoAd(mActivity, unitCode);

        if (rvAdCallbackMap == null) rvAdCallbackMap = new HashMap<>();
        rvAdCallbackMap.put("request_params", params);
        rvAdCallbackMap.put("ad_type", AdsType.AD_TYPE_REWARD_VIDEO.getType());

        // Re-enables load reporting that a previous close switched off.
        userLoad = true;

        //check管理，返回当前该广告位的广告状态信息。
        final ATAdStatusInfo atAdStatusInfo = mRewardVideoAd.checkAdStatus();
        // Replaced on every preload. The listener reads rvAdCallbackMap and userLoad from fields,
        // so it always reports with the current values.
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                GodSDK.getInstance().getDebugger().i("onRewardedVideoAdLoaded");
                // Load outcomes are reported only while userLoad is set. Play events below are
                // reported regardless.
                if (userLoad) {
                    GodSDK.getInstance().getDebugger().i("onRewardedVideoAdLoaded callback");
                    callbackResult(50000, rvAdCallbackMap, "onRewardedVideoAdLoaded");
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {
                GodSDK.getInstance().getDebugger().i("onRewardedVideoAdFailed error:" + errorCode.printStackTrace());
                if (userLoad) {
                    callbackResult(50800, rvAdCallbackMap, "onRewardedVideoAdFailed error:" + errorCode.getFullErrorInfo());
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                GodSDK.getInstance().getDebugger().i("onRewardedVideoAdPlayStart ...");
                rvAdCallbackMap.put("ad_callback_info", atAdInfo.toString());
                callbackResult(50502, rvAdCallbackMap, "onRewardedVideoAdPlayStart");
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                GodSDK.getInstance().getDebugger().i("onRewardedVideoAdPlayEnd ...");
                rvAdCallbackMap.put("ad_callback_info", atAdInfo.toString());
                callbackResult(50504, rvAdCallbackMap, "onRewardedVideoAdPlayEnd");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo atAdInfo) {
                GodSDK.getInstance().getDebugger().i("onRewardedVideoAdPlayFailed error:" + errorCode.printStackTrace());
                rvAdCallbackMap.put("ad_callback_info", atAdInfo.toString());
                callbackResult(50501, rvAdCallbackMap, "onRewardedVideoAdPlayFailed error:" + errorCode.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                GodSDK.getInstance().getDebugger().i("onRewardedVideoAdClosed ...");

                //关闭后重新加载下一个广告
                mRewardVideoAd.load();
                userLoad = false;

                rvAdCallbackMap.put("ad_callback_info", atAdInfo.toString());
                callbackResult(50506, rvAdCallbackMap, "onRewardedVideoAdClosed");

            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                GodSDK.getInstance().getDebugger().i("onRewardedVideoAdPlayClicked ...");
                rvAdCallbackMap.put("ad_callback_info", atAdInfo.toString());
                callbackResult(50505, rvAdCallbackMap, "onRewardedVideoAdPlayClicked");

            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                GodSDK.getInstance().getDebugger().i("networkFirmId : " + atAdInfo.getNetworkFirmId() + " onReward ...");
                rvAdCallbackMap.put("ad_callback_info", atAdInfo.toString());
                callbackResult(50507, rvAdCallbackMap, "onReward");
            }
        });

        // The server-side reward extras are attached only when both the user id and the custom
        // data are non-empty.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(customData)) {
            Map<String, Object> localExtra = new HashMap<>();
            localExtra.put("user_id", userId);
            localExtra.put("user_custom_data", customData);
            mRewardVideoAd.setLocalExtra(localExtra);
        }

        //广告是否可展示
        if (mRewardVideoAd.isAdReady()) {
            callbackResult(50000, rvAdCallbackMap, "onRewardedVideoAd is ready.");
        } else if (atAdStatusInfo.isLoading()) {
            callbackResult(50508, rvAdCallbackMap, "广告正在加载中 ...");
        } else {
            mRewardVideoAd.load();
        }
    }

    private void preloadNativeAd(String params, String unitId, String aDContainerViewName, String extra, int adImageWidth, int adImageHeight) {
        GodSDK.getInstance().getDebugger().i("preloadNativeAd");

        // A fresh map per request, so its callbacks carry this call's params.
        mNativeAdCallbackMap = new HashMap<>();
        mNativeAdCallbackMap.put("ad_type", AdsType.AD_TYPE_NATIVE.getType());
        mNativeAdCallbackMap.put("request_params", params);

        // A loader per unit id: another ad_id gets a loader of its own.
        if (null == mATNativet || !unitId.equals(mNativeUnitId)) {
            mNativeUnitId = unitId;
            mATNativet = new ATNative(mActivity, unitId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    GodSDK.getInstance().getDebugger().i("onNativeAdLoaded  ...");
                    callbackResult(50000, mNativeAdCallbackMap, "onNativeAdLoaded");
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    GodSDK.getInstance().getDebugger().i("onNativeAdLoadFail : " + adError.printStackTrace());
                    callbackResult(50800, mNativeAdCallbackMap, "onNativeAdLoadFail");
                }
            });
        }

        // The requested image size is handed to the loader on every call, including when the
        // loader is reused.
        Map<String, Object> local = new HashMap<>();
        local.put("key_width", adImageWidth);
        local.put("key_height", adImageHeight);
        mATNativet.setLocalExtra(local);

        //1.创建广告展示View
        if (mAtNativeAdView == null) {
            mAtNativeAdView = new ATNativeAdView(mActivity);
        }
        // Kept hidden until showNativeAd has rendered an ad into it.
        mAtNativeAdView.setVisibility(View.GONE);

        //3.根据这里传入的nativeAdFrameLayout，将mAtNativeAdView添加到这里传入的AdFrameLayout指定View中。
        mNativeAdFrameLayout = mActivity.findViewById(getViewId((aDContainerViewName)));
        if (mNativeAdFrameLayout != null) {
            // A view can have only one parent, so the ad view is detached from any previous slot
            // before addView. Otherwise addView would throw IllegalStateException.
            if (mAtNativeAdView.getParent() instanceof ViewGroup)
                ((ViewGroup) mAtNativeAdView.getParent()).removeView(mAtNativeAdView);
            mNativeAdFrameLayout.removeAllViews();
            printContainerInfo("nativeAdFrameLayout", mNativeAdFrameLayout);
            // Sized in pixels by the requested image width and height, which are 0 when they are
            // absent from the JSON.
            mNativeAdFrameLayout.addView(mAtNativeAdView, adImageWidth, adImageHeight);
        }
        //开始请求
        mATNativet.makeAdRequest();
    }

    /**
     * A banner is loaded into a view of its own, kept for its slot until showAds places it there.
     */
    private void preloadBannerAd(String params, String unitId, String aDContainerViewName, int width, int height) {
        // Each banner gets its own map captured by its listener, so banners in different slots
        // report their own request params.
        final Map<String, Object> bannerAdCallbackMap = new HashMap<>();
        bannerAdCallbackMap.put("ad_type", AdsType.AD_TYPE_BANNER.getType());
        bannerAdCallbackMap.put("request_params", params);
        ATBannerView bannerView = new ATBannerView(mActivity);
        bannerView.setPlacementId(unitId);
        Map<String, Object> local = new HashMap<>();
        local.put("key_width", width);
        local.put("key_height", height);
        bannerView.setLocalExtra(local);
        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                callbackResult(50000, bannerAdCallbackMap, "onBannerLoaded");
            }

            @Override
            public void onBannerFailed(AdError adError) {
                callbackResult(50800, bannerAdCallbackMap, "onBannerFailed : " + adError.getFullErrorInfo());
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                bannerAdCallbackMap.put("ad_callback_info", atAdInfo.toString());
                callbackResult(50100, bannerAdCallbackMap, "onBannerShow");
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                bannerAdCallbackMap.put("ad_callback_info", atAdInfo.toString());
                callbackResult(50505, bannerAdCallbackMap, "onBannerClicked");
            }
        });
        // put returns any banner still pending for the same container. It is destroyed so that
        // only the newest load per slot survives.
        ATBannerView oldBannerView = mBannerViews.put(aDContainerViewName, bannerView);
        if (oldBannerView != null) oldBannerView.destroy();
        bannerView.loadAd();
    }

    private void showBannerAd(String aDContainerViewName) {
        // Removing the entry means a loaded banner is placed once. A second show without a new
        // preload finds nothing and does nothing.
        ATBannerView bannerView = mBannerViews.remove(aDContainerViewName);
        FrameLayout bannerAdFrameLayout = mActivity.findViewById(getViewId(aDContainerViewName));
        if (bannerView != null && bannerAdFrameLayout != null) {
            // Banners already sitting in the slot are destroyed before removeAllViews clears it,
            // then the new banner fills the container.
            for (int i = 0; i < bannerAdFrameLayout.getChildCount(); i++) {
                View child = bannerAdFrameLayout.getChildAt(i);
                if (child instanceof ATBannerView) ((ATBannerView) child).destroy();
            }
            bannerAdFrameLayout.removeAllViews();
            bannerAdFrameLayout.addView(bannerView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * The loaded native ad is drawn in the app's own view (native_ad_item) inside the ad view that
     * preloadNativeAd put in the slot.
     */
    private void showNativeAd() {
        // Takes the ad the loader has ready. With no loader or no loaded ad, the method returns
        // without any callback.
        NativeAd nativeAd = mATNativet == null ? null : mATNativet.getNativeAd();
        if (nativeAd == null) return;
        // Only one native ad is kept. The previously shown one is destroyed before the new one
        // replaces it.
        if (mNativeAd != null) mNativeAd.destory();
        mNativeAd = nativeAd;
        // Captures the current map so that this ad's impression and click events keep reporting
        // its own request, even after a later preload replaces the field.
        final Map<String, Object> nativeAdCallbackMap = mNativeAdCallbackMap;
        mNativeAd.setNativeEventListener(new ATNativeEventExListener() {
            @Override
            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                nativeAdCallbackMap.put("ad_callback_info", atAdInfo.toString());
                callbackResult(50100, nativeAdCallbackMap, "onAdImpressed");
            }

            @Override
            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                nativeAdCallbackMap.put("ad_callback_info", atAdInfo.toString());
                callbackResult(50505, nativeAdCallbackMap, "onAdClicked");
            }

            @Override
            public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo, boolean isSuccess) {
            }

            @Override
            public void onAdVideoStart(ATNativeAdView atNativeAdView) {
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {
            }
        });
        // The item layout is resolved by name from the app's resources through AdUtils.
        View selfRenderView = LayoutInflater.from(mActivity).inflate(AdUtils.getLayoutId(mActivity, "native_ad_item"), null);
        ATNativePrepareInfo nativePrepareInfo = new ATNativePrepareInfo();
        // Fills the inflated view from the ad material and records in nativePrepareInfo the views
        // that prepare will use below.
        SelfRenderViewUtil.bindSelfRenderView(mActivity, mNativeAdFrameLayout, mNativeAd.getAdMaterial(), null,
                selfRenderView, nativePrepareInfo);
        // The ad is rendered into the ad view before the view is shown, and prepare is then handed
        // the view and the info collected by bindSelfRenderView.
        mNativeAd.renderAdContainer(mAtNativeAdView, selfRenderView);
        mAtNativeAdView.setVisibility(View.VISIBLE);
        mNativeAd.prepare(mAtNativeAdView, nativePrepareInfo);
    }

    @Override
    public void showAds(Activity context, AdsType adsType, String params, AdsMode type, AdsListener listener) {
        GodSDK.getInstance().getDebugger().i("showAds : adsType =  " + adsType);
        if (mAdsListener == null)
            mAdsListener = listener;
        // Unlike preloadAds, the listener is set before the activity. Both follow the same
        // only-if-null rule for the listener.
        mActivity = context;
        try {
            JSONObject jo = new JSONObject(params);
            String adId = jo.optString("ad_id");
            String aContainerViewName = jo.optString("ad_container_name");

            switch (adsType) {
                case AD_TYPE_BANNER:
                    int bannerWidth = jo.optInt("banner_width");
                    double bannerRatio = jo.optDouble("banner_ratio");
                    int bannerViewX = jo.optInt("banner_view_x");
                    int bannerViewY = jo.optInt("banner_view_y");
                    String scenario_id_for_banner = jo.optString("scenario_id");
                    // Banners are matched to their preload only by container name, so showing
                    // needs the same ad_container_name that was used for the preload.
                    showBannerAd(aContainerViewName);
                    break;
                case AD_TYPE_REWARD_VIDEO:
                    String scenario_id_for_reward = jo.optString("scenario_id");
                    showRewardVideoAd(adId, scenario_id_for_reward);
                    break;
                case AD_TYPE_NATIVE_BANNER:
                    int native_banner_wh_ratio_type = jo.optInt("native_banner_wh_ratio_type");
                    int native_banner_width = jo.optInt("native_banner_width");
                    int native_banner_height = jo.optInt("native_banner_height");
                    // Both native types show whatever the single native loader last loaded.
                    showNativeAd();
                    break;
                case AD_TYPE_NATIVE:
                    showNativeAd();
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Map<String, Object> adCallbackMap = new HashMap<>();
            adCallbackMap.put("request_params", params);
            callbackResult(50800, adCallbackMap, "Exception \uff1a" + e.getMessage());
        }
    }


    private void showRewardVideoAd(String unitCode, String scenarioId) {
        GodSDK.getInstance().getDebugger().i("showRewardVideoAd");
        // Without a prior preload this only logs and sends no callback.
        if (mRewardVideoAd == null) {
            GodSDK.getInstance().getDebugger().i("please call method preloadAds first !");
            return;
        }
        if (mRewardVideoAd.isAdReady()) {
            // The scenario id is passed to show only when one was given.
            if (!TextUtils.isEmpty(scenarioId)) {
                mRewardVideoAd.show(mActivity, scenarioId);
            } else {
                mRewardVideoAd.show(mActivity);
            }
        } else {
            // A show request that finds no ready ad is reported through the play-failure code
            // 50501.
            callbackResult(50501, rvAdCallbackMap, "video ad show fail ...");
        }
    }

    @Override
    public void hideAds(Activity context, AdsType adsType, String params, AdsMode type, AdsListener listener) {
    }

    @Override
    public float queryPoints() {
        return 0;
    }

    @Override
    public void spendPoints(int points) {

    }


    public Map<String, Object> initCustomMap(Map<String, Object> customMap, SpecialMethodListener callback) {
        // Null or empty maps return null and skip both the SDK call and the callback.
        if (customMap == null || customMap.isEmpty()) {
            GodSDK.getInstance().getDebugger().d("GodSDKTopOnAdSDK SpecialMethod initCustomMap: map is null or map contains no key-value mappings !");
            return null;
        }
        ATSDK.initCustomMap(customMap);
        GodSDK.getInstance().getDebugger().d("GodSDKTopOnADSDK SpecialMethod initCustomMap:" + customMap);
        if (callback != null) {
            CallbackStatus status = CallbackStatus.obtain();
            // On success, both the main and sub status are 30000, and the callback receives the
            // same map that was passed in.
            status.setMainStatus(30000);
            status.setSubStatus(30000);
            callback.onCallSuccess(status, customMap);
        }
        return customMap;
    }


    /**
     * 使用传入的参数启动原生开屏广告页面
     */
    public Map<String, Object> startADNativeSplashActivity(Map<String, Object> customMap, SpecialMethodListener callback) {
        // Null or empty maps return null. Otherwise the map is returned as given, even when the
        // launch stops for lack of an activity entry.
        if (customMap == null || customMap.isEmpty()) {
            GodSDK.getInstance().getDebugger().d("GodSDKTopOnADSDK SpecialMethod startAdNativeSplashActivity: map is null or map contains no key-value mappings !");
            return null;
        }
        jump2ADNativeActivity(customMap);
        return customMap;
    }

    /**
     * Launches the splash activity. It can repeat the launch with a stored map when
     * splash_ad_show_count asked for more than one showing.
     */
    public Map<String, Object> startSplashAdActivity(Map<String, Object> customMap,
                                                     SpecialMethodListener callback) {
        GodSDK.getInstance().getDebugger().d("GodSDKTopOnADSDK SpecialMethod startSplashAdActivity ...");

        // An empty or null map is still accepted when a map was stored by an earlier hot launch
        // call.
        if ((customMap == null || customMap.isEmpty()) && mSplashAdParamMap == null) {
            GodSDK.getInstance().getDebugger().d("GodSDKTopOnADSDK SpecialMethod startSplashAdActivity: map is null or map contains no key-value mappings !");
            return null;
        }
        if (customMap != null && customMap.containsKey("splash_ad_show_count")) {
            // The count must be an Integer for this cast. A value of 3 turns hot launch on and 1
            // turns it off, and the static flag persists until a later map carries the key again.
            ToponConstants.supportHotLaunch = (int) customMap.get("splash_ad_show_count") > 1;
        }
        if (ToponConstants.supportHotLaunch) {
            // Only the first map is stored. Later calls reuse it, so its count keeps falling: a
            // stored 3 becomes 2, then 1, across calls.
            if (mSplashAdParamMap == null) mSplashAdParamMap = customMap;
            customMap = processWithDifferentMap(mSplashAdParamMap);
        } else {
            customMap = processWithDifferentMap(customMap);
        }
        return customMap;
    }


    private Map<String, Object> processWithDifferentMap(Map<String, Object> customMap) {
        // The map must carry the launching Activity under "activity". The Intent is built against
        // it.
        Activity activity = (Activity) customMap.get("activity");
        Intent mIntent = new Intent(activity, AdSplashActivity.class);
        Set<Map.Entry<String, Object>> entries = customMap.entrySet();

        if (ToponConstants.supportHotLaunch) {
            // The count is copied to the static field, decremented, and written back. For example,
            // 3 becomes 2 in both the static field and the map.
            ToponConstants.splash_ad_show_count = (int) customMap.get("splash_ad_show_count");
            customMap.put("splash_ad_show_count", --ToponConstants.splash_ad_show_count);//先自减并存值
        }
        for (Map.Entry<String, Object> entry : entries) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // These keys are either read separately below or never forwarded as extras.
            if (key.equals("activity")) continue;
            if (key.equals("ad_splash_activity_exit_anim")) continue;
            if (key.equals("ad_splash_activity_enter_anim")) continue;
            if (key.equals("splash_ad_show_count")) continue;
            // need_callback_data is taken from its text, display_cutout_mode and the request code
            // must be Integer, request_time_out Long, and everything else goes as text.
            if (key.equals("need_callback_data")) {
                String strKey = key.toString();
                boolean booValue = Boolean.parseBoolean(String.valueOf(value));
                mIntent.putExtra(strKey, booValue);
            } else if (key.equals("display_cutout_mode") || key.equals(ToponConstants.SPLASH_AD_ACTIVITY_REQUEST_CODE)) {
                String strKey = key.toString();
                // The value must be an Integer, or the cast throws ClassCastException. The same
                // applies to the Long cast below.
                int intValue = (int) value;
                mIntent.putExtra(strKey, intValue);
            } else if (key.equals("request_time_out")) {
                String strKey = key.toString();
                long longValue = (long) value;
                mIntent.putExtra(strKey, longValue);
            } else {
                String strKey = key.toString();
                String strValue = String.valueOf(value);
                mIntent.putExtra(strKey, strValue);
            }
        }
        // Animation names are resolved to resource ids in startActivityWithAnim. A missing name
        // stays null there.
        String enterAnimStr = (String) customMap.get("ad_splash_activity_enter_anim");
        String exitAnimStr = (String) customMap.get("ad_splash_activity_exit_anim");

        // 0 means no request code, which leads to a plain startActivity.
        int splashAdActivityRequestCode = 0;

        if (customMap.containsKey(ToponConstants.SPLASH_AD_ACTIVITY_REQUEST_CODE)) {
            splashAdActivityRequestCode = (int) customMap.get(ToponConstants.SPLASH_AD_ACTIVITY_REQUEST_CODE);
        }
        startActivityWithAnim(activity, mIntent, enterAnimStr, exitAnimStr, splashAdActivityRequestCode);

        return customMap;
    }

    /**
     * Copies the map into extras for ADNativeActivity using the native-specific key set, then
     * launches it without a request code.
     */
    private void jump2ADNativeActivity(Map<String, Object> customMap) {
        Activity context = (Activity) customMap.get("activity");
        // Without an activity entry, only an error is logged and nothing starts.
        if (context == null) {
            GodSDK.getInstance().getDebugger().e("GodSDKTopOnADSDK SpecialMethod jump2AdNativeActivity ,activity should not be null ");
            return;
        }
        Intent mIntent = new Intent(context, ADNativeActivity.class);
        Set<Map.Entry<String, Object>> entries = customMap.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (key.equals("activity")) continue;
            if (key.equals("ad_native_splash_activity_enter_anim")) continue;
            if (key.equals("ad_native_splash_activity_exit_anim")) continue;
            // native_type is never forwarded as an extra.
            if (key.equals("native_type")) continue;

            if (key.equals("need_callback_data")) {
                String strKey = key.toString();
                boolean booValue = Boolean.parseBoolean(String.valueOf(value));
                mIntent.putExtra(strKey, booValue);
            } else if (key.equals("fetch_delay") || key.equals("request_time_out")) {
                String strKey = key.toString();
                long longValue = (long) value;
                mIntent.putExtra(strKey, longValue);
            } else if (key.equals(ToponConstants.NATIVE_AD_IMAGE_WIDTH) ||
                    key.equals(ToponConstants.NATIVE_AD_IMAGE_HEIGHT) ||
                    key.equals("display_cutout_mode")) {
                String strKey = key.toString();
                int intValue = (int) value;
                mIntent.putExtra(strKey, intValue);
            } else {
                String strKey = key.toString();
                String strValue = String.valueOf(value);
                mIntent.putExtra(strKey, strValue);
            }
        }
        String enterAnimStr = (String) customMap.get("ad_native_splash_activity_enter_anim");
        String exitAnimStr = (String) customMap.get("ad_native_splash_activity_exit_anim");

        // Request code 0 means the native screen is always started with plain startActivity.
        startActivityWithAnim(context, mIntent, enterAnimStr, exitAnimStr, 0);
    }

    private void startActivityWithAnim(Activity activity, Intent mIntent, String enterAnimStr, String exitAnimStr, int splashAdActivityRequestCode) {
        // An id of 0 stays in place when no name is given. overridePendingTransition treats 0 as
        // no animation for that side.
        int mEnterAnimId = 0, mExitAnimId = 0;
        if (enterAnimStr != null)
            mEnterAnimId = AdUtils.getAnimId(activity, enterAnimStr);
        if (exitAnimStr != null)
            mExitAnimId = AdUtils.getAnimId(activity, exitAnimStr);

        // A non-zero code starts the activity for a result, so the caller's onActivityResult
        // receives it.
        if (splashAdActivityRequestCode != 0) {
            activity.startActivityForResult(mIntent, splashAdActivityRequestCode);
        } else {
            activity.startActivity(mIntent);
        }
        // Called right after the start so that the chosen animations apply to this transition.
        activity.overridePendingTransition(mEnterAnimId, mExitAnimId);
    }



    /**
     * The splash screens send their results as a local broadcast; the status and JSON go to the ads
     * listener like every other result.
     */
    final BroadcastReceiver mShowAdCallbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to the ads module's listener so that splash results still reach a
            // listener when no preload or show call has set one.
            if (mAdsListener == null)
                mAdsListener = GodSDKAds.getInstance().getAdsListener();
            Map<String, Object> showAdCallbackMap = new HashMap<>();
            showAdCallbackMap.put("request_params", intent.getStringExtra(ToponConstants.CALLBACK_JSON));
            // The status code comes from the broadcast, defaulting to 0 when missing. The JSON
            // goes into extras under request_params, and the extra text becomes the message.
            callbackResult(intent.getIntExtra(ToponConstants.SHOW_AD_STATUS, 0), showAdCallbackMap,
                    intent.getStringExtra(ToponConstants.CALLBACK_EXTRA));
        }
    };

    private void callbackResult(final int mainCode, final Map<String, Object> adCallbackMap, final String msg) {
        // All callbacks are posted to the main thread, whichever SDK thread fired the event.
        GodSDK.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // With no listener set, the result is dropped silently.
                if (mAdsListener != null) {
                    CallbackStatus status = CallbackStatus.obtain();
                    status.setMainStatus(mainCode);
                    // The sub status always mirrors the main code.
                    status.setSubStatus(mainCode);
                    status.setMsg(msg);
                    status.setExtras(adCallbackMap);
                    mAdsListener.onCallBack(status, "topon");
                }
            }
        });
    }


    /**
     * Converts dp to pixels, rounding to the nearest pixel with +0.5 before truncation. At density
     * 3.0, 16 dp gives 48.5, which becomes 48. It needs mActivity to be set first.
     */
    public int dip2px(float dipValue) {
        float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Turns a layout id name into a resource id in the app package. It returns 0 when there is no
     * activity or when getIdentifier finds no such name.
     */
    private int getViewId(String adContainerName) {
        if (null != mActivity) {
            String packageName = mActivity.getPackageName();
            Resources mResources = mActivity.getResources();
            return mResources.getIdentifier(adContainerName, "id", packageName);
        }

        return 0;
    }

    private void printContainerInfo(String viewName, FrameLayout nativeAdFrameLayout) {
        GodSDK.getInstance().getDebugger().i(viewName + " === " + nativeAdFrameLayout + "\n");
        // The width and height read 0 until the container has been laid out, so logging during
        // preload can show zeros.
        GodSDK.getInstance().getDebugger().i(viewName + " width : " + nativeAdFrameLayout.getWidth() + ",height : " + nativeAdFrameLayout.getHeight());
    }
}
