/*
 * Shows a preloaded splash ad full screen, then either starts a named activity or sets a result
 * code when the screen closes. onCreate reads the intent extras, sizes the ad container and starts
 * a timer that finishes the activity if no load event arrives in time. Load events come two ways:
 * a listener set on the ATSplashHelper singleton, and a sticky broadcast read once at startup that
 * carries the last posted status. Both paths cancel the timer and post a show call checked against
 * splashAdshowing. Load failure, dismissal or the timer end in finish, and onDestroy resets the
 * shared showing flag and detaches the listener.
 */
package com.lanveria.godsdk.core.topon;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashEyeAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.lanveria.godsdk.core.GodSDK;
import com.lanveria.godsdk.core.topon.zoomout.SplashZoomOutManager;

public class AdSplashActivity extends Activity {
    private int mCutoutMode;
    private String mSplashBgImageName;
    private boolean mNeedCallbackData;
    private String mJump2Activity;
    private ImageView mSplashAdBg;
    private ImageView mLogoView;
    private String mAdSplashLogoLmage;
    private Intent mIntent;
    private FrameLayout mAdContainer;
    private ATSplashAd mAtSplash;
    /**
     * Milliseconds before WAIT_FOR_AD_LOAD finishes the activity; 5000 unless the
     * "request_time_out" extra replaces it.
     */
    private long mRequestTimeout = 5000;
    private static final int WAIT_FOR_AD_LOAD = 1;
    private int mRequestCode;
    /**
     * Set inside the posted runnable once show has been called; both load paths check it before
     * posting another show.
     */
    private boolean splashAdshowing;

    /**
     * Handles only WAIT_FOR_AD_LOAD, which finishes the activity, so the screen closes on timeout
     * unless a load or no-ad event removes the message first.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WAIT_FOR_AD_LOAD:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    private android.view.ViewGroup.LayoutParams mAdContainerLayoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (AdUtils.hasNavBar(this)) {
            AdUtils.hideBottomUIMenu(this);
        }
        // Shared static flag that stays true until onDestroy sets it back to false.
        ToponConstants.splashAdIsShowing = true;
        setContentView(AdUtils.getLayoutId(this, "activity_ad_splash"));
        // Order matters: initView reads the image names parsed from the extras, and initAd's
        // listener uses the views from initView.
        parseIntent();
        initView();
        initAd();
    }

    private void parseIntent() {
        mIntent = getIntent();
        if (mIntent != null) {
            // Defaults to short-edges layout; setDisplayCutoutMode applies it only on API 28 and
            // above.
            mCutoutMode = mIntent.getIntExtra("display_cutout_mode", WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            setDisplayCutoutMode(mCutoutMode);
            mSplashBgImageName = mIntent.getStringExtra("ad_splash_bg_image");
            mJump2Activity = mIntent.getStringExtra("jump_to_activity");
            mNeedCallbackData = mIntent.getBooleanExtra("need_callback_data", false);
            mAdSplashLogoLmage = mIntent.getStringExtra("ad_splash_logo_image");
            // For example, an extra of 3000 makes the activity finish after 3 s without a load
            // event.
            mRequestTimeout = mIntent.getLongExtra("request_time_out", 5000);
            // Not a request code here: it is passed to setResult as the result code, 100 by
            // default.
            mRequestCode = mIntent.getIntExtra(ToponConstants.SPLASH_AD_ACTIVITY_REQUEST_CODE, 100);
        }
        // The result must be set before finish, which delivers it to the caller.
        if (mJump2Activity == null) {
            setResult(mRequestCode);
        }
        // Runs even when the intent is null, in which case the 5000 ms default applies.
        mHandler.sendEmptyMessageDelayed(WAIT_FOR_AD_LOAD, mRequestTimeout);
    }

    private void initView() {
        // Views are looked up by resource name at runtime, so each string must match the layout's
        // id exactly.
        mAdContainer = (FrameLayout) findViewById(AdUtils.getViewId(this, "splah_ad_container"));
        mSplashAdBg = (ImageView) findViewById(AdUtils.getViewId(this, "splash_ad_bg"));
        mLogoView = (ImageView) findViewById(AdUtils.getViewId(this, "splash_ad_logo_view"));
        mAdContainerLayoutParams = mAdContainer.getLayoutParams();
        // The params object is changed in place before the first layout pass: full screen width,
        // 75% of the height, the size ATSplashHelper asks the ad for (1920 px tall gives 1440 px).
        mAdContainerLayoutParams.width = getResources().getDisplayMetrics().widthPixels;
        mAdContainerLayoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.75);
        // Background and logo are set only when their extras are present; otherwise the layout's
        // own images stay.
        if (mSplashBgImageName != null) {
            mSplashAdBg.setImageResource(AdUtils.getDrawableId(this, mSplashBgImageName));
        }
        if (mAdSplashLogoLmage != null) {
            // FIT_XY stretches the logo to the view bounds, ignoring its aspect ratio.
            mLogoView.setScaleType(ImageView.ScaleType.FIT_XY);
            mLogoView.setImageResource(AdUtils.getDrawableId(this, mAdSplashLogoLmage));
        }
    }

    private void initAd() {
        // The ad object is owned and loaded by the ATSplashHelper singleton; with none there is
        // nothing to show, so the activity closes at once.
        mAtSplash = ATSplashHelper.getInstance().getAtSplash();
        if (mAtSplash == null) {
            GodSDK.getInstance().getDebugger().e("AdSplashActivity : initAd mAtSplash is null !");
            finish();
            return;
        }
        ATSplashHelper.getInstance().setToponSplashAdStatusListener(new ToponSplashAdStatusListener() {

            @Override
            public void onAdLoaded(boolean isTimeout) {
                // Cancelling the timer keeps it from finishing the activity while the loaded ad is
                // on screen.
                mHandler.removeMessages(WAIT_FOR_AD_LOAD);
                GodSDK.getInstance().getDebugger().d("ToponSplashAdStatusListener : onAdLoaded isTimeout = " + isTimeout + ",splashAdshowing = " + splashAdshowing + ",isAdReady = " + mAtSplash.isAdReady());
                if (mNeedCallbackData) {
                    sendCallbackBroadcast(50000, "", "onAdLoaded,isTimeout= " + isTimeout);
                }
                if (!splashAdshowing && mAtSplash.isAdReady()) {
                    // The show call is deferred through the container's queue, so it runs on the
                    // UI thread once the container is attached.
                    mAdContainer.post(new Runnable() {
                        public void run() {
                            mAtSplash.show(AdSplashActivity.this, mAdContainer);
                            splashAdshowing = true;
                        }
                    });
                }
            }

            @Override
            public void onAdLoadTimeout() {
                GodSDK.getInstance().getDebugger().d("ToponSplashAdStatusListener : onAdLoadTimeout .");
                if (mNeedCallbackData) {
                    sendCallbackBroadcast(50800, "", "onAdLoadTimeout");
                }
            }

            @Override
            public void onNoAdError(AdError adError) {
                mHandler.removeMessages(WAIT_FOR_AD_LOAD);
                GodSDK.getInstance().getDebugger().d("ToponSplashAdStatusListener : onNoAdError adError = " + adError.getFullErrorInfo());
                if (mNeedCallbackData) {
                    sendCallbackBroadcast(50800, adError.getFullErrorInfo(), "onNoAdError");
                }
                finish();
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                GodSDK.getInstance().getDebugger().d("ToponSplashAdStatusListener : onAdShow atAdInfo = " + atAdInfo.toString());
                if (mNeedCallbackData) {
                    sendCallbackBroadcast(50100, atAdInfo.toString(), "onAdShow");
                }
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                GodSDK.getInstance().getDebugger().d("ToponSplashAdStatusListener : onAdClick atAdInfo = " + atAdInfo.toString());
                if (mNeedCallbackData) {
                    sendCallbackBroadcast(50505, atAdInfo.toString(), "onAdClick");
                }
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo aTSplashAdExtraInfo) {
                GodSDK.getInstance().getDebugger().d("ToponSplashAdStatusListener : onAdDismiss atAdInfo = " + atAdInfo.toString());
                if (mNeedCallbackData) {
                    sendCallbackBroadcast(50200, atAdInfo.toString(), "onAdDismiss");
                }
                // After dismissal a new load starts unless one is already in progress, so the
                // helper has an ad ready for the next splash.
                ATAdStatusInfo atAdStatusInfo = mAtSplash.checkAdStatus();
                if (!atAdStatusInfo.isLoading()) {
                    mAtSplash.loadAd();
                }
                finish();
            }

        });
        // Runs after the listener is set, to act on a status posted before this activity
        // registered.
        registerStickBroadCastReceiver();
    }


    private void registerStickBroadCastReceiver() {
        Intent data = getStickBroadCastData();
        GodSDK.getInstance().getDebugger().d("registerStickBroadCastReceiver : data = " + data);
        if (data != null) {
            String adStatus = data.getStringExtra("ad_status");
            Object adCallbackInfo = null;
            // The extra "ad_callback_info" holds a boolean timeout flag for onAdLoaded and a
            // string for every other status.
            if (adStatus.equals("onAdLoaded")) {
                adCallbackInfo = data.getBooleanExtra("ad_callback_info", false);
            } else {
                adCallbackInfo = data.getStringExtra("ad_callback_info");
            }
            int adStatusCode;
            // Statuses map to 0 to 5, but only 0 (loaded), 1 (no ad) and 2 (timeout) lead to any
            // action; show, click, dismiss and unknown (-1) are ignored.
            switch (adStatus) {
                case "onAdLoaded":
                    adStatusCode = 0;
                    break;
                case "onNoAdError":
                    adStatusCode = 1;
                    break;
                case "onAdLoadTimeout":
                    adStatusCode = 2;
                    break;
                case "onAdShow":
                    adStatusCode = 3;
                    break;
                case "onAdClick":
                    adStatusCode = 4;
                    break;
                case "onAdDismiss":
                    adStatusCode = 5;
                    break;
                default:
                    adStatusCode = -1;
                    break;
            }
            switch (adStatusCode) {
                case 0:
                    mHandler.removeMessages(WAIT_FOR_AD_LOAD);
                    // Safe to unbox, because for status 0 the value came from getBooleanExtra and
                    // is never null.
                    boolean isTimeout = (boolean) adCallbackInfo;
                    if (mNeedCallbackData) {
                        sendCallbackBroadcast(50000, "", "onAdLoaded,isTimeout= " + isTimeout);
                    }
                    if (!splashAdshowing && mAtSplash.isAdReady()) {
                        mAdContainer.post(new Runnable() {
                            public void run() {
                                mAtSplash.show(AdSplashActivity.this, mAdContainer);
                                splashAdshowing = true;
                            }
                        });
                    }
                    break;
                case 1:
                    mHandler.removeMessages(WAIT_FOR_AD_LOAD);
                    if (mNeedCallbackData) {
                        sendCallbackBroadcast(50800, "", "onNoAdError = " + (String) adCallbackInfo);
                    }
                    finish();
                    break;
                case 2:
                    if (mNeedCallbackData) {
                        sendCallbackBroadcast(50800, "", "onAdLoadTimeout = " + (String) adCallbackInfo);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hands the eye ad its listener: when its animation starts, SplashZoomOutManager shrinks the
     * ad view out of the decor view into the content view and calls onFinished when the animation
     * ends. On dismiss it clears the manager's static data, destroys the eye ad and finishes.
     */
    private void showSplashEyeAd(final IATSplashEyeAd iatSplashEyeAd) {
        GodSDK.getInstance().getDebugger().d("showSplashEyeAd show : ");
        iatSplashEyeAd.show(this, null, new ATSplashEyeAdListener() {
            //开屏动画开始
            @Override
            public void onAnimationStart(View animationView) {
                SplashZoomOutManager splashZoomOutManager = SplashZoomOutManager.getInstance(getApplicationContext());
                // When the ad suggests a size, its first two entries are passed to the manager as
                // the view size.
                int[] suggestSize = iatSplashEyeAd.getSuggestedSize(getApplicationContext());
                if (suggestSize != null) {
                    splashZoomOutManager.setSplashEyeAdViewSize(suggestSize[0], suggestSize[1]);
                }
                //设置开屏信息
                splashZoomOutManager.setSplashInfo(animationView, getWindow().getDecorView());
                ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
                splashZoomOutManager.startZoomOut(animationView, viewGroup, viewGroup, new SplashZoomOutManager.AnimationCallBack() {
                    @Override
                    public void animationStart(int animationTime) {
                        GodSDK.getInstance().getDebugger().i("showSplashEyeAd : animationStart animationTime = " + animationTime);
                    }

                    @Override
                    public void animationEnd() {
                        GodSDK.getInstance().getDebugger().i("showSplashEyeAd : onAdDismiss animationEnd .");
                        iatSplashEyeAd.onFinished();
                    }
                });
            }

            @Override
            public void onAdDismiss(boolean isSupportEyeSplash, String tips) {
                GodSDK.getInstance().getDebugger().i("showSplashEyeAd : onAdDismiss isSupportEyeSplash = " + isSupportEyeSplash + " ,errorMsg = " + tips);
                SplashZoomOutManager splashZoomOutManager = SplashZoomOutManager.getInstance(getApplicationContext());
                //清除静态数据
                splashZoomOutManager.clearStaticData();
                //回调方法后，释放资源
                iatSplashEyeAd.destroy();
                finish();
            }
        });
    }

    /**
     * Removing the ad views and setting the listener to null stop the helper from reaching into
     * this destroyed activity; then the next screen is launched, or the result code is set when no
     * target class was given.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
            mAdContainer = null;
        }
        ToponConstants.splashAdIsShowing = false;
        ATSplashHelper.getInstance().setToponSplashAdStatusListener(null);
        if (mJump2Activity != null) {
            AdUtils.startActivity(this, mJump2Activity);
        } else {
            setResult(mRequestCode);
        }
    }


    /**
     * Returning true consumes back, and home if it is delivered, so neither key has its default
     * effect while the splash is up.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_HOME == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Intent getStickBroadCastData() {
        // The action must match the sender's sticky broadcast action exactly, including the
        // leading dot.
        IntentFilter intentFilter = new IntentFilter(".splash.ad.status.stick.event");
        // With a null receiver nothing is registered; the call only returns the current sticky
        // intent, or null if there is none.
        Intent data = registerReceiver(null, intentFilter);
        return data;
    }

    /**
     * Result codes used here: 50000 loaded, 50100 shown, 50505 clicked, 50200 dismissed, 50800 no
     * ad or timeout.
     */
    private void sendCallbackBroadcast(int recultCode, String callbackJson, String extra) {
        Intent intent = new Intent("toponsdk.show.ad.callback.action");
        intent.putExtra("show_ad_status", recultCode);
        intent.putExtra("callback_json", callbackJson);
        intent.putExtra("callback_extra", extra);
        // A local broadcast reaches only receivers registered in this app's process.
        LocalBroadcastManager.getInstance(AdSplashActivity.this).sendBroadcast(intent);
    }

    private void setDisplayCutoutMode(int cutoutMode) {
        // layoutInDisplayCutoutMode exists only from API 28 (P), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = cutoutMode;
            getWindow().setAttributes(lp);
        }
    }

}
