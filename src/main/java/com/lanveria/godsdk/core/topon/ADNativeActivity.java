/*
 * Shows a full-screen native ad over a splash background with a spinning loading indicator, then
 * closes itself and can start a follow-up activity. onCreate reads the launch extras in setupView,
 * then setupNativeAd takes the shared ATNative from ATNativeHelper, arms a timeout, and does one
 * of three things: uses a load result already published as a sticky broadcast, waits for the
 * helper's load listener, or requests a fresh load. Once an ad is ready, showAd binds it to an
 * inflated self-render layout, moves the skip label on top of it and starts a one-second
 * countdown. Every exit goes through finish(): timeout, load failure, close button or the end of
 * the countdown. onDestroy then clears pending messages, releases the ad and launches the
 * follow-up activity.
 */
package com.lanveria.godsdk.core.topon;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.lanveria.godsdk.core.GodSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ADNativeActivity extends Activity{
    /**
     * Message codes for mHandler. REQUEST_OUT_TIME, MAKE_SKIPVIEW_INVISIBLE and WAIT_FOR_AD_LOADED
     * all end the activity, while START_COUNT_DOWN and MAKE_SKIPVIEW_VISIBLE drive the skip
     * countdown.
     */
    private static final int START_COUNT_DOWN = 0;
    private static final int REQUEST_OUT_TIME = 1;
    private static final int MAKE_SKIPVIEW_VISIBLE = 2;
    private static final int MAKE_SKIPVIEW_INVISIBLE = 3;
    private static final int WAIT_FOR_AD_LOADED = 4;

    private ATNativeAdView mNativeAdView;
    private ATNative mAtNative;
    private NativeAd mNativeAd;

    private FrameLayout mAdContainerView;
    private ImageView mAdSplashContent;
    private TextView mCloseView;
    private LinearLayout mAnimationView;
    private ImageView mLoadingCircleView;
    private ImageView mAdSplashLoadingView;
    private ImageView mAdSplashAppInfoView;

    private String mAdId;
    /**
     * Remaining display time in milliseconds, lowered by 1000 on each countdown tick. The
     * countdown stops only when this is exactly 0, so it counts down in whole seconds.
     */
    private long mFetchDelay;
    /**
     * Milliseconds to wait for an ad before finishing. The same value is used for both the
     * REQUEST_OUT_TIME and the WAIT_FOR_AD_LOADED delays.
     */
    private long mRequestOutTime;
    private String mJumpToActivity;
    private String mAdLoadingImageName;
    private String mAdLoadingCircleImageName;
    private String mAdAppInfoImageName;
    private String mSplashContentImageName;

    private View mSelfRenderView;

    /**
     * Counts countdown ticks; only the first tick matters, because that is when the load timeout
     * gets cancelled.
     */
    private int mCountDownTimes;

    /**
     * When true, each ad event is broadcast together with mCallbackJsonObject, which is built only
     * in that case.
     */
    private boolean mNeedCallbackData;
    private JSONObject mCallbackJsonObject;

    /**
     * Bound to the main looper, so messages posted from any thread are handled on the UI thread,
     * where the views can be touched.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_COUNT_DOWN:
                    mCountDownTimes++;
                    // The first tick means an ad is on screen, so the request timeout armed in
                    // setupNativeAd is cancelled and cannot close the ad early.
                    if(mCountDownTimes == 1){
                        mHandler.removeMessages(REQUEST_OUT_TIME);
                    }
                    // Example with fetch_delay 5000: the first tick is sent as soon as the skip
                    // view is shown and gives 4000, so the label reads 4s. Later ticks give 3s, 2s
                    // and 1s, and the tick that reaches 0 shows 0s and finishes, about four
                    // seconds after the ad appeared.
                    mFetchDelay = mFetchDelay - 1000;
                    // Label is a fixed prefix followed by the whole seconds left and "s".
                    mCloseView.setText("\u70b9\u51fb\u8df3\u8fc7" + mFetchDelay / 1000  + "s");

                    if(mFetchDelay == 0){
                        mCountDownTimes = 0;
                        finish();
                    } else{
                        mHandler.sendEmptyMessageDelayed(START_COUNT_DOWN, 1000);
                    }
                    break;

                // All three end the screen; onDestroy then does the cleanup and the follow-up
                // launch.
                case REQUEST_OUT_TIME:
                case MAKE_SKIPVIEW_INVISIBLE:
                case WAIT_FOR_AD_LOADED:
                    finish();
                    break;
                case MAKE_SKIPVIEW_VISIBLE:
                    mCloseView.setVisibility(View.VISIBLE);
                    // An uptime of 0 is already in the past, so the first countdown tick is
                    // delivered as soon as possible.
                    mHandler.sendEmptyMessageAtTime(START_COUNT_DOWN,0);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        //全屏处理
        String theme = intent.getStringExtra("ad_native_splash_activity_theme");
        // A theme name passed by the caller is resolved to a style id through AdUtils. Without
        // one, the window is made title-less and fullscreen instead.
        if (theme != null) {
            setTheme(AdUtils.getStyleId(this, theme));
        } else {
            // requestWindowFeature must be called before setContentView, which comes later in this
            // method.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        //隐藏虚拟导航栏
        if (AdUtils.hasNavBar(this)) {
            AdUtils.hideBottomUIMenu(this);
        }

        setContentView(AdUtils.getLayoutId(this, "activity_native"));
        // setupView has to run first: it finds the views and reads the timeout and delay that
        // setupNativeAd relies on.
        setupView(intent);
        setupNativeAd();
    }

    /**
     * Finishes at once if no shared ATNative has been created through ATNativeHelper.initAtnative.
     * Otherwise it arms the load timeout, registers the load listener, starts the spinner, sets
     * the requested ad size and then checks for a load result.
     */
    private void setupNativeAd() {
        mAtNative = ATNativeHelper.getInstance().getAtNative();
        if(mAtNative == null){
            GodSDK.getInstance().getDebugger().e("ADNativeActivity : setupNativeAd mAtNative is null !");
            finish();
            return;
        }


        //设置抓取超时timer
        mHandler.sendEmptyMessageDelayed(REQUEST_OUT_TIME, mRequestOutTime);
        //native 广告加载事件回调
        ATNativeHelper.getInstance().setToponNativeAdLoadListener(new ToponNativeAdLoadListener() {
            @Override
            public void onLoadNativeAdSuccess() {
                // The listener lives in the shared helper until onDestroy clears it. On success
                // only the wait timeout is cancelled here; the request timeout is cancelled by the
                // first countdown tick.
                GodSDK.getInstance().getDebugger().i("setupNativeAd : onLoadNativeAdSuccess ...");
                //取消loading图显示逻辑
                mHandler.removeMessages(WAIT_FOR_AD_LOADED);
                showAd();
            }

            @Override
            public void onLoadNativeAdFailed(AdError adError) {
                GodSDK.getInstance().getDebugger()
                        .i("setupNativeAd : onLoadNativeAdFailed, " + adError.getFullErrorInfo());
                // The spinner is stopped and hidden before finishing.
                makeAnimationViewInvisiable();
                finish();
            }
        });

        startAnimatiom();

        // An existing ad view is reused rather than replaced.
        if (mNativeAdView == null) {
            mNativeAdView = new ATNativeAdView(this);
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int oriWidthPixels = dm.widthPixels;
        int oriHeightPixels = dm.heightPixels;
        //广告图标素材尺寸 1640:930
        Map<String, Object> localMap = new HashMap<>();
        // Scales a 1640x930 box from a 1920x1080 reference. For example, a 1280x720 screen gives
        // 1640*1280/1920 = 1093 and 930*720/1080 = 620, with integer division rounding down.
        localMap.put("key_width",  1640 * oriWidthPixels / 1920 );
        localMap.put("key_height", 930 * oriHeightPixels / 1080);
        mAtNative.setLocalExtra(localMap);

        // Runs after the listener is set, so a load that completes from here on still reaches
        // showAd.
        registerStickBroadCast();

        // Built once and sent with every event broadcast. fetch_delay is captured at its launch
        // value, since no countdown tick has run yet.
        if(mNeedCallbackData){
            mCallbackJsonObject = new JSONObject();
            try {
                mCallbackJsonObject.put("ad_id", mAdId);
                mCallbackJsonObject.put("jump_to_activity", mJumpToActivity);
                mCallbackJsonObject.put("need_callback_data", mNeedCallbackData);
                mCallbackJsonObject.put("fetch_delay", mFetchDelay);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取停靠广播的广告加载结果
     */
    private void registerStickBroadCast() {
        // Calling registerReceiver with a null receiver registers nothing. It only returns the
        // last sticky broadcast for the action, or null if there is none.
        Intent data = getStickBroadCastData();
        GodSDK.getInstance().getDebugger().i("registerStickBroadCast : onNativeAdLoaded data ," + data);
        //本次进来发起请求拉取广告; 只有首次加载请求，停靠广播收到后才继续
        boolean isFirstLoad = ATNativeHelper.getInstance().getFirstLoadMark();
        // There are three cases. If the mark is set and a sticky result exists, that result is
        // consumed once. If the mark is set and there is no sticky result, nothing happens here
        // and the load listener is relied on. If the mark is not set, a fresh load starts.
        if(isFirstLoad){
            if(data != null){
                //只标记收到停靠广播信息，确保native信息仅仅在广告缓存成功回调处理一次
                ATNativeHelper.getInstance().markFirstLoad(false);
                // A load_event value other than success or failed is ignored, and the armed
                // request timeout decides.
                String loadEvent = data.getStringExtra("load_event");
                if("success".equals(loadEvent)){
                    GodSDK.getInstance().getDebugger().i("registerStickBroadCast : onNativeAdLoaded success .");
                    showAd();
                } else if("failed".equals(loadEvent)){
                    GodSDK.getInstance().getDebugger()
                            .i("registerStickBroadCast : onNativeAdLoaded failed ," + data.getStringExtra("extra"));
                    makeAnimationViewInvisiable();
                    finish();
                }
            }
        }  else {
            // WAIT_FOR_AD_LOADED finishes the screen if nothing is shown within mRequestOutTime.
            mHandler.sendEmptyMessageDelayed(WAIT_FOR_AD_LOADED, mRequestOutTime);
            loadAd();
        }
    }

    private Intent getStickBroadCastData() {
        IntentFilter intentFilter = new IntentFilter("native.splash.ad.loaded.stick.event");
        Intent data = registerReceiver(null,intentFilter);
        return data;
    }

    private void loadAd() {
        mAtNative.makeAdRequest();
    }

    /**
     * When no ad is ready, this arms the wait timeout and requests a load unless one is already
     * running. It can be reached more than once, from the listener and from the sticky result, so
     * any previous mNativeAd is destroyed before being replaced.
     */
    private void showAd() {
        NativeAd nativeAd = mAtNative.getNativeAd();
        GodSDK.getInstance().getDebugger().i("showAd nativeAd:" + nativeAd);
        if (nativeAd != null) {
            makeAnimationViewInvisiable();
            // Showing the skip label also starts the countdown that will end the screen.
            mHandler.sendEmptyMessage(MAKE_SKIPVIEW_VISIBLE);
            if (mNativeAdView != null) {
                mNativeAdView.removeAllViews();
                // The ad view is added only when it has no parent, because adding a view that
                // already has a parent throws IllegalStateException.
                if (mNativeAdView.getParent() == null) {
                    mAdContainerView.addView(mNativeAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
                }
            }

            if (mNativeAd != null) {
                mNativeAd.destory();
            }
            mNativeAd = nativeAd ;

            // Each event is logged and, when mNeedCallbackData is true, broadcast with its own
            // status code. The codes are passed to receivers unchanged.
            nativeAd.setNativeEventListener(new ATNativeEventExListener() {
                @Override
                public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo, boolean isDeeplinkSuccess) {
                    GodSDK.getInstance().getDebugger()
                            .i("onDeeplinkCallback:" +
                            (atAdInfo == null ? "" : atAdInfo.toString()) + "--status:" + isDeeplinkSuccess);
                }

                @Override
                public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    GodSDK.getInstance().getDebugger().i("native ad onAdImpressed:\n" + atAdInfo.toString());

                    if(mNeedCallbackData){
                        sendCallbakBroadcast(50100 ,
                                "native ad onAdImpressed:\n" + (atAdInfo == null ? "" : atAdInfo.toString()));
                    }
                }

                @Override
                public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    GodSDK.getInstance().getDebugger().i("native ad onAdClicked:\n" + atAdInfo.toString());
                    if(mNeedCallbackData){
                        sendCallbakBroadcast(50505 ,
                                "native ad onAdClicked:\n" + (atAdInfo == null ? "" : atAdInfo.toString()));
                    }
                }

                @Override
                public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                    GodSDK.getInstance().getDebugger().i("native ad onAdVideoStart.");
                    if(mNeedCallbackData){
                        sendCallbakBroadcast(50502 ,"native ad onAdVideoStart.");
                    }
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                    GodSDK.getInstance().getDebugger().i("native ad onAdVideoEnd.");
                    if(mNeedCallbackData){
                        sendCallbakBroadcast(50504 ,"native ad onAdVideoEnd.");
                    }
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                    GodSDK.getInstance().getDebugger().i("native ad onAdVideoProgress:" + i);
                    if(mNeedCallbackData){
                        // Sent on every progress update, but the progress value itself is only
                        // logged.
                        sendCallbakBroadcast(50503 ,"native ad onAdVideoProgress.");
                    }
                }
            });

            // The close button detaches and empties the ad view, then MAKE_SKIPVIEW_INVISIBLE
            // finishes the activity.
            nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    GodSDK.getInstance().getDebugger().i("ADNativeActivity: native ad onAdCloseButtonClick ...  ");
                    if(mNeedCallbackData){
                        sendCallbakBroadcast(50506 ,"native ad onAdCloseButtonClick.");
                    }
                    /** 这回调中需要调用，释放广告资源 */
                    if(atNativeAdView.getParent() != null){
                        ((ViewGroup)atNativeAdView.getParent()).removeView(atNativeAdView);
                        //销毁资源
                        atNativeAdView.removeAllViews();
                    }
                    mHandler.sendEmptyMessage(MAKE_SKIPVIEW_INVISIBLE);
                }
            });

            // post defers binding to the container's message queue, so it runs after the current
            // callback returns.
            mAdContainerView.post(new Runnable() {
                @Override
                public void run() {
                    ATNativePrepareInfo nativePrepareInfo = null;
                    try{
                        //自渲染绑定view
                        nativePrepareInfo = new ATNativePrepareInfo();
                        // Fills nativePrepareInfo from the self-render layout and the ad material.
                        // If this throws, the error is logged and the skip-label and prepare steps
                        // below still run.
                        SelfRenderViewUtil.bindSelfRenderView(ADNativeActivity.this, mAdContainerView,
                                mNativeAd.getAdMaterial(), mCloseView, mSelfRenderView, nativePrepareInfo);
                        mNativeAd.renderAdContainer(mNativeAdView, mSelfRenderView);
                    } catch (Exception e){
                        GodSDK.getInstance().getDebugger().e("ADNativeActivity: native renderAdView Exception , ");
                    }

                    // The skip label is detached from its layout parent so it can be re-added
                    // inside the ad view, on top of the rendered ad.
                    if(mCloseView.getParent() != null){
                        ((ViewGroup)mCloseView.getParent()).removeView(mCloseView);
                    }
                    // The label is 80x40 dp, placed at the top right with a 5 dp top margin and a
                    // 15 dp right margin.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            AdUtils.dip2px(ADNativeActivity.this,80),
                            AdUtils.dip2px(ADNativeActivity.this,40));
                    layoutParams.topMargin = AdUtils.dip2px(ADNativeActivity.this,5);
                    layoutParams.rightMargin = AdUtils.dip2px(ADNativeActivity.this,15);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.TOP | Gravity.RIGHT ;
                    mCloseView.setLayoutParams(layoutParams);
                    mNativeAdView.addView(mCloseView);

                    mNativeAdView.setVisibility(View.VISIBLE);
                    // prepare runs last, once the close view is already part of the ad view.
                    mNativeAd.prepare(mNativeAdView, nativePrepareInfo);
                }
            });
        } else {
            // No ad is ready yet, so the wait timeout is armed; a load that is already running is
            // not restarted.
            mHandler.sendEmptyMessageDelayed(WAIT_FOR_AD_LOADED, mRequestOutTime);
            ATAdStatusInfo atAdStatusInfo = mAtNative.checkAdStatus();
            if (atAdStatusInfo.isLoading()) {
                GodSDK.getInstance().getDebugger().i("ADNativeActivity: native ad isloading ...  ");
            } else {
                loadAd();
            }
        }
    }

    /**
     * layout view configuration
     */
    private void setupView(Intent intent) {
        // The default, short edges, lets the content extend into the display cutout.
        int cutoutMode = intent.getIntExtra("display_cutout_mode", WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        setDisplayCutoutMode(cutoutMode);

        mAdId = intent.getStringExtra("ad_id");
        // Defaults are 5000 ms of display time and an 8000 ms load timeout.
        mFetchDelay = intent.getLongExtra("fetch_delay", 5000);
        mRequestOutTime = intent.getLongExtra("request_time_out", 8000);
        mJumpToActivity = intent.getStringExtra("jump_to_activity");
        mNeedCallbackData = intent.getBooleanExtra("need_callback_data", false);

        mAdContainerView = (FrameLayout) findViewById(AdUtils.getViewId(this, "ad_container_view"));
        mAdSplashContent = (ImageView) findViewById(AdUtils.getViewId(this, "ad_splash_content"));
        mCloseView = (TextView) findViewById(AdUtils.getViewId(this, "topon_skip_view"));
        mLoadingCircleView = (ImageView) findViewById(AdUtils.getViewId(this, "ad_splash_loading_circle"));
        mAdSplashLoadingView = (ImageView) findViewById(AdUtils.getViewId(this, "ad_splash_loading"));
        mAdSplashAppInfoView = (ImageView) findViewById(AdUtils.getViewId(this, "ad_splash_app_info"));
        mAnimationView = (LinearLayout) findViewById(AdUtils.getViewId(this, "ad_splash_animation_view"));

        intent.getStringExtra("ad_splash_content_bg_image");
        mCloseView.setVisibility(View.VISIBLE);
        mAdLoadingCircleImageName = intent.getStringExtra("ad_splash_loading_circle_image");
        mAdLoadingImageName = intent.getStringExtra("ad_splash_loading_image");
        mSplashContentImageName = intent.getStringExtra("ad_splash_content_image");
        mAdAppInfoImageName = intent.getStringExtra("ad_splash_app_info_image");

        mAdSplashContent.setScaleType(ImageView.ScaleType.FIT_XY);
        // Image names from the intent are resolved to drawable ids through AdUtils.
        mAdSplashContent.setImageResource(AdUtils.getDrawableId(this, mSplashContentImageName));
        mAdSplashAppInfoView.setScaleType(ImageView.ScaleType.FIT_XY);
        mAdSplashAppInfoView.setImageResource(AdUtils.getDrawableId(this, mAdAppInfoImageName));

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent so the ad render can attach it later.
        mSelfRenderView = inflater.inflate(AdUtils.getLayoutId(this, "native_ad_item"), null);
    }

    /**
     * 设置异形屏参数
     * @param cutoutMode
     */
    private void setDisplayCutoutMode(int cutoutMode) {
        // layoutInDisplayCutoutMode exists only from API 28; older versions keep the window
        // default.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = cutoutMode;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * 开始播放动画
     */
    private void startAnimatiom() {
        mAdSplashLoadingView.setScaleType(ImageView.ScaleType.FIT_XY);
        mAdSplashLoadingView.setImageResource(AdUtils.getDrawableId(this, mAdLoadingImageName));

        mLoadingCircleView.setScaleType(ImageView.ScaleType.FIT_XY);
        mLoadingCircleView.setImageResource(AdUtils.getDrawableId(this, mAdLoadingCircleImageName));

        // One full turn per second around the image centre at constant speed, repeated until
        // makeAnimationViewInvisiable clears it.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        mLoadingCircleView.startAnimation(rotateAnimation);
    }

    /**
     * 发送广告回调事件广播
     * @param recultCode
     */
    private void sendCallbakBroadcast(int recultCode, String extra) {
        // Sent as an in-process local broadcast. It needs mCallbackJsonObject, which exists only
        // when mNeedCallbackData is true, and every caller checks that flag first.
        Intent intent = new Intent("toponsdk.show.ad.callback.action");
        intent.putExtra("show_ad_status", recultCode);
        intent.putExtra("callback_json", mCallbackJsonObject.toString());
        intent.putExtra("callback_extra" , extra);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 隐藏LOADING图及文字，方便显示广告
     */
    private void makeAnimationViewInvisiable(){
        // runOnUiThread makes this callable from any thread; when already on the UI thread, it
        // runs immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingCircleView.clearAnimation();
                mAnimationView.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        GodSDK.getInstance().getDebugger().d("ADNativeActivity: onDestroy ...");
        super.onDestroy();
        // A load that answers after this screen ended no longer reaches it.
        mHandler.removeCallbacksAndMessages(null);
        // Clearing the listener keeps the singleton from holding on to this finished activity.
        ATNativeHelper.getInstance().setToponNativeAdLoadListener(null);
        if(mNativeAd != null){
            mNativeAd.destory();
        }
        // The follow-up activity starts here whichever path ended the screen.
        if(!TextUtils.isEmpty(mJumpToActivity)){
            AdUtils.startActivity(this, mJumpToActivity);
        }
    }

    @Override
    protected void onPause() {
        // The pause and resume events are forwarded to the current ad, if there is one, before the
        // superclass call.
        if(null != mNativeAd){
            mNativeAd.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if(null != mNativeAd){
            mNativeAd.onResume();
        }
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back and Home key events so the screen cannot be dismissed with them.
        if(KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_HOME == keyCode){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
