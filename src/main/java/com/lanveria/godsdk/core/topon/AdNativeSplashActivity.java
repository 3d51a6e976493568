/*
 * Shows a full-screen native splash ad, then leaves. onCreate reads layout, timing, image-resource
 * names and callback options from the launching Intent, applies a theme or full-screen flags, and
 * fills the static splash images. It then optionally starts a spinning loading indicator, arms a
 * main-thread timeout, and hands a container plus a size map to ATNativeSplash with the listener
 * below. The listener hides the indicator on load or failure and cancels the timeout on load;
 * failure, skip and time over each finish the activity. When need_callback_data is set, show,
 * click, failure, skip and time over are broadcast locally with a status code and a JSON snapshot,
 * and finishing runs onDestroy, which opens the named follow-up activity.
 */
package com.lanveria.godsdk.core.topon;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.splash.api.ATNativeSplash;
import com.anythink.nativead.splash.api.ATNativeSplashListener;
import com.lanveria.godsdk.core.GodSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdNativeSplashActivity extends Activity{
    private String mJumpToActivity;//开屏广告结束后后跳目标Activity
    private RelativeLayout mAnimationView;//动效父容器
    private ImageView mLoadingCircleView;//动画之圆环ImageView
    private ImageView mLoadingView;//等待提示ImageView
    private String mAdLoadingCircleImageName;//动画之圆环资源
    private String mAdLoadingImageName;//动画之等待提示ImageView
    private String mSplashContentImageName;//开屏内容图片
    private String mAdAppInfoImageName;//广告来源图片
    /**
     * What value of the single timeout message; onAdLoaded removes it, so it only fires when
     * nothing has loaded within request_time_out.
     */
    private static final int LOAD_AD_TIME_OUT = 0;//开屏广告超时
    /**
     * Set only when both loading image names are present, so makeAnimationViewInvisiable never
     * touches an animation that was never started.
     */
    private boolean isHasAnimaView;//是否绘制加载动画
    private boolean mNeedCallbackData;//是否需要回传广告开屏状态
    /**
     * Created in onCreate only when mNeedCallbackData is true; sendBroadCastCallback dereferences
     * it, so every caller checks that flag first.
     */
    private JSONObject mCallbackJsonObject;//开屏状态回调JSONObject
    /**
     * Bound to the main looper so the delayed timeout message is handled on the UI thread, where
     * finish() is called.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other message is ignored; finishing here also leads to onDestroy and the jump to
            // the follow-up activity.
            if(msg.what==LOAD_AD_TIME_OUT){
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A theme name, when given, is resolved to a style resource id by name; otherwise the
        // window is made title-less and full screen by hand.
        String theme = intent.getStringExtra("ad_native_splash_activity_theme");
        if(theme!=null){
            setTheme(AdUtils.getStyleId(this,theme));
        }else{//必须在setContentView之前调用
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            final int flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(flags);
        }

        //如果手机有底部导航栏，则隐藏底部导航栏
        if(AdUtils.hasNavBar(this)){
            AdUtils.hideBottomUIMenu(this);
        }

        setContentView(AdUtils.getLayoutId(this,"activity_ad_native_splash"));

        //设置适配刘海屏模式
        int displayCutoutModeFromUser = intent.getIntExtra("display_cutout_mode", 1);
        setDisplayCutoutMode(displayCutoutModeFromUser);

        FrameLayout nativeSplashView = findViewById(AdUtils.getViewId(this,"native_splash_view"));
        ImageView splashContentImgView = findViewById(AdUtils.getViewId(this,"ad_splash_content"));
        ImageView splashLogoImgView = findViewById(AdUtils.getViewId(this,"ad_splash_app_info"));
        //初始化动画相关View
        mLoadingCircleView = findViewById(AdUtils.getViewId(this, "ad_splash_loading_circle"));
        mLoadingView = findViewById(AdUtils.getViewId(this, "ad_splash_loading"));
        mAnimationView = findViewById(AdUtils.getViewId(this, "ad_splash_animation_view"));

        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        final int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // 300dp converted to pixels for this screen, used only when the Intent carries no height;
        // width likewise falls back to the full screen width.
        int defaultImageHeight = AdUtils.dip2px(this, 300);
        final int imageWidth = intent.getIntExtra(ToponConstants.NATIVE_AD_IMAGE_WIDTH, screenWidth);
        final int imageHeight = intent.getIntExtra(ToponConstants.NATIVE_AD_IMAGE_HEIGHT, defaultImageHeight);
        final String adId = intent.getStringExtra("ad_id");
        // Both timeouts default to 5000 ms; only request_time_out also drives the local Handler
        // timeout below.
        long fetchAdTime = intent.getLongExtra("fetch_delay", 5000L);//开屏广告加载超时时间
        long requestTimeout = intent.getLongExtra("request_time_out", 5000L);//开屏广告请求超时时长
        mJumpToActivity = intent.getStringExtra("jump_to_activity");
        mNeedCallbackData = intent.getBooleanExtra("need_callback_data", false);
        mAdLoadingCircleImageName = intent.getStringExtra("ad_splash_loading_circle_image");
        mAdLoadingImageName = intent.getStringExtra("ad_splash_loading_image");
        mSplashContentImageName = intent.getStringExtra("ad_splash_content_image");
        mAdAppInfoImageName = intent.getStringExtra("ad_splash_app_info_image");

        splashContentImgView.setScaleType(ImageView.ScaleType.FIT_XY);
        splashContentImgView.setImageResource(AdUtils.getDrawableId(this, mSplashContentImageName));

        splashLogoImgView.setScaleType(ImageView.ScaleType.FIT_XY);
        splashLogoImgView.setImageResource(AdUtils.getDrawableId(this, mAdAppInfoImageName));

        Map<String, Object> localMap = new HashMap<>();
        // Render size for the SDK is scaled from the screen with integer math, multiplying first:
        // 1920×1080 gives 1640×850, and 1280×720 gives 2099200/1920 = 1093 by 612000/1080 = 566.
        localMap.put("key_width", screenWidth * 1640 / 1920);
        localMap.put("key_height", screenHeight * 850 / 1080);
        // Snapshot that every later broadcast carries; the width and height stored are the Intent
        // values, not the scaled sizes in localMap.
        if(mNeedCallbackData){
            if(mCallbackJsonObject==null)
                mCallbackJsonObject = new JSONObject();
            try {
                mCallbackJsonObject.put("ad_id", adId);

                mCallbackJsonObject.put(ToponConstants.NATIVE_AD_IMAGE_WIDTH, imageWidth);
                mCallbackJsonObject.put(ToponConstants.NATIVE_AD_IMAGE_HEIGHT, imageHeight);
                mCallbackJsonObject.put("fetch_delay", fetchAdTime);
                mCallbackJsonObject.put("request_time_out", requestTimeout);
                mCallbackJsonObject.put("jump_to_activity",mJumpToActivity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs only when both image names are non-empty; otherwise the animation container keeps
        // the visibility from the layout.
        if(!TextUtils.isEmpty(mAdLoadingCircleImageName)&&!TextUtils.isEmpty(mAdLoadingImageName)){
            isHasAnimaView = true;
            startAnimation();//开启加载动画
        }

        // Fallback timer: if the SDK neither loads nor reports an error within requestTimeout ms,
        // the activity finishes; onAdLoaded cancels it.
        mHandler.sendEmptyMessageDelayed(LOAD_AD_TIME_OUT, requestTimeout);

        // Nothing else in this class uses the instance, so all further progress arrives through
        // aTNativeSplashListener, a field initialised before onCreate runs.
        ATNativeSplash atNativeSplash = new ATNativeSplash(
                this,
                nativeSplashView,//开屏广告渲染容器
                null,//开屏广告自定义跳过按钮
                adId,//开屏广告位ID
                localMap,//开屏广告渲染资源容器大小（宽、高）
                requestTimeout,//开屏广告请求超时时长
                fetchAdTime,//开屏广告超时时长
                aTNativeSplashListener);//开屏广告状态监听
    }

    /**
     * 设置刘海屏显示模式
     *
     * @param displayCutoutModeFromUser 展示模式值
     * */
    private void setDisplayCutoutMode(int displayCutoutModeFromUser) {
        // layoutInDisplayCutoutMode exists only from API 28; on older versions the requested mode
        // is ignored.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = displayCutoutModeFromUser;
            getWindow().setAttributes(lp);
        }
    }
    
    private ATNativeSplashListener aTNativeSplashListener = new ATNativeSplashListener() {
        @Override
        public void onAdTick(long currentServerTime) {
            //该方法不需要处理
        }

        @Override
        public void onAdLoaded() {
            // A successful load only stops the spinner and cancels the timeout; no broadcast is
            // sent, and the activity stays until skip or time over ends it.
            GodSDK.getInstance().getDebugger().d("ADNativeSplashActivity: Develop callback onAdLoaded");
            makeAnimationViewInvisiable();//动画View设置不可见
            mHandler.removeMessages(LOAD_AD_TIME_OUT);
        }

        @Override
        public void onNoAdError(String errorMsg) {
            GodSDK.getInstance().getDebugger().d("ADNativeSplashActivity: Develop callback onNoAdError :"+errorMsg);
            // Reports status 50800 when callbacks are wanted, then finishes in every case, so the
            // follow-up activity opens from onDestroy.
            makeAnimationViewInvisiable();
            if (mNeedCallbackData){
                Intent intent = new Intent("toponsdk.show.ad.callback.action");
                sendBroadCastCallback(50800, "onNoAdError : " + errorMsg);
            }
            finish();
        }

        @Override
        public void onAdShow(ATAdInfo atAdInfo) {
            GodSDK.getInstance().getDebugger().d("ADNativeSplashActivity: Develop callback onAdShow:" + atAdInfo.toString());
            if (mNeedCallbackData){
                try {
                    // Source and network ids are added to the shared JSON, so this and every later
                    // broadcast carry them; a click rewrites the same keys.
                    mCallbackJsonObject.put("ad_source_id", atAdInfo.getAdsourceId());
                    mCallbackJsonObject.put("ad_source_channel_id", atAdInfo.getNetworkFirmId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendBroadCastCallback(50100, "onAdShow : " + atAdInfo.toString());
            }
        }

        @Override
        public void onAdClick(ATAdInfo atAdInfo) {
            GodSDK.getInstance().getDebugger().d("ADNativeSplashActivity: Develop callback onAdClick:" + atAdInfo.toString());
            if (mNeedCallbackData){
                try {
                    mCallbackJsonObject.put("ad_source_id", atAdInfo.getAdsourceId());
                    mCallbackJsonObject.put("ad_source_channel_id", atAdInfo.getNetworkFirmId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendBroadCastCallback(50505, "onAdClick : " + atAdInfo.toString());
            }
        }

        @Override
        public void onAdSkip() {
            GodSDK.getInstance().getDebugger().d("ADNativeSplashActivity: Develop callback onAdSkip");
            if (mNeedCallbackData){
                sendBroadCastCallback(50506, "onAdSkip ...");
            }
            finish();
        }

        @Override
        public void onAdTimeOver() {
            GodSDK.getInstance().getDebugger().d("ADNativeSplashActivity: Develop callback onAdTimeOver");
            if (mNeedCallbackData){
                // The end of the ad's display time is reported as 50200 with the label onAdDismiss
                // before finishing.
                sendBroadCastCallback(50200, "onAdDismiss ...");
            }
            finish();
        }
    };

    /**
     * Every event uses the same action and extras, and receivers tell events apart by
     * show_ad_status; LocalBroadcastManager delivers it only inside this app's process.
     */
    private void sendBroadCastCallback(int status, String extraInfo) {
        Intent intent = new Intent("toponsdk.show.ad.callback.action");
        intent.putExtra("show_ad_status", status);
        intent.putExtra("callback_json", mCallbackJsonObject.toString());
        intent.putExtra("callback_extra",extraInfo);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void startAnimation() {
        mAnimationView.setVisibility(View.VISIBLE);
        mLoadingView.setScaleType(ImageView.ScaleType.FIT_XY);
        mLoadingView.setImageResource(AdUtils.getDrawableId(this, mAdLoadingImageName));

        mLoadingCircleView.setScaleType(ImageView.ScaleType.FIT_XY);
        mLoadingCircleView.setImageResource(AdUtils.getDrawableId(this, mAdLoadingCircleImageName));

        // Full turn around the view's own centre, 1000 ms per turn, linear and repeated until
        // makeAnimationViewInvisiable clears it.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setDuration(1000);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotate.setInterpolator(interpolator);
        mLoadingCircleView.startAnimation(rotate);
    }

    private void makeAnimationViewInvisiable() {
        if (isHasAnimaView){
            // runOnUiThread runs the block at once on the UI thread and posts it otherwise, so
            // this works whichever thread the SDK calls back on; clearing first stops the rotation
            // before hiding.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingCircleView.clearAnimation();
                    mAnimationView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timeout, error, skip, time over and a back press all end here, so the follow-up activity
        // is launched by name from onDestroy; an empty or null name means no jump.
        if(!TextUtils.isEmpty(mJumpToActivity))
            AdUtils.startActivity(this, mJumpToActivity);
    }
}
