/*
 * Renders native ads into an app-supplied layout under the SDK's ATNativeAdRenderer contract.
 * createView inflates native_ad_item once, caches it, and detaches it from any old parent so it
 * can be reused. renderAdView looks up child views by resource name and resets them. It then fills
 * them either with the express media view alone or with icon, choice logo, media, video or main
 * image, title and description. Clickable views collect in mClickView, exposed by getClickView,
 * while the call-to-action and sometimes the version link go to the SDK as custom views through
 * ExtraInfo; the three setters only affect renders made after they are called.
 */
package com.lanveria.godsdk.core.topon;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.anythink.core.api.ATAdAppInfo;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAsRender implements ATNativeAdRenderer<CustomNativeAd> {

    private Context mContext;
    private View mDevelopView;//开发者传入的布局View
    /**
     * Cleared at the start of each renderAdView and refilled with whichever of icon, media or main
     * image, title and description apply; getClickView returns this same list.
     */
    private List<View> mClickView = new ArrayList<>();//自渲染View集合
    /**
     * Taken from the most recent createView call; renderAdView compares it with 8 to route the
     * version link and the call-to-action.
     */
    private int mNetworkFirmId;//接入平台
    private int mNetworkType;//广告来源平台
    private RelativeLayout mNativeADArea;//自渲染广告View整体布局
    private String mSplashContentBgImageName;//游戏单独的开屏背景图片
    private boolean isSelfHandleDownloadConfirm;
    private View mCloseView;
    /**
     * Replaced by a new list on every render; holds the call-to-action only when the network id is
     * 8.
     */
    private List<View> mClickDownloadDirectViews = new ArrayList<>();

    public NativeAsRender(Context mContext) {
        this.mContext = mContext;
    }

    public void setWhetherSettingDownloadConfirmListener(boolean isSelfHandle){
        this.isSelfHandleDownloadConfirm = isSelfHandle;
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        // Inflated once per renderer, and later calls return the same view, so each new ad
        // overwrites the previous one's content.
        if(mDevelopView==null) {
            mDevelopView = LayoutInflater.from(context).inflate(getLayoutViewId("native_ad_item"), null);
        }
        this.mNetworkFirmId = networkFirmId;
        // A View can have only one parent, and adding one that is still attached elsewhere throws
        // IllegalStateException, so it is detached first.
        if(mDevelopView.getParent()!=null)
            ((ViewGroup)mDevelopView.getParent()).removeView(mDevelopView);
        return mDevelopView;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd customNativeAd) {
        List<View>localViewList = new ArrayList<>();
        mClickView.clear();
        mNativeADArea = view.findViewById(getViewId("native_ad_area"));
        TextView title = view.findViewById(getViewId("native_ad_title"));
        TextView desc = view.findViewById(getViewId("native_ad_desc"));
        TextView cta = view.findViewById(getViewId("native_ad_install_btn"));
        TextView adFromView = view.findViewById(getViewId("native_ad_from"));
        FrameLayout contentImageArea = view.findViewById(getViewId("native_ad_content_image_area"));
        FrameLayout iconArea = view.findViewById(getViewId("native_ad_image"));
        ATNativeImageView logoImageView = view.findViewById(getViewId("native_ad_logo"));
        View versionArea = view.findViewById(getViewId("native_ad_version_area"));
        TextView versionText = view.findViewById(getViewId("native_ad_version"));
        versionText.setText(Html.fromHtml("<u>版本</u>"));
        if(!TextUtils.isEmpty(mSplashContentBgImageName))
            mNativeADArea.setBackgroundResource(AdUtils.getDrawableId(mContext, mSplashContentBgImageName));

        // The version link becomes an SDK custom view and is shown only for network id 8 with
        // self-handled download confirmation; otherwise it is hidden.
        if(mNetworkFirmId == 8 && isSelfHandleDownloadConfirm){
            localViewList.add(versionText);
            versionText.setVisibility(View.VISIBLE);
        }else
            versionText.setVisibility(View.GONE);

        localViewList.add(cta);
        // Passes the close view and the custom list (cta, plus the version text when added) to the
        // ad before any content is filled.
        customNativeAd.setExtraInfo(
                new CustomNativeAd.ExtraInfo.Builder()
                        .setCloseView(mCloseView).setCustomViewList(localViewList).build()
        );

        ATAdAppInfo appInfo = customNativeAd.getAdAppInfo();
        if (appInfo != null){
            Log.i("NativeAsRender", "AppInfo:" + appInfo.toString());
        }

        // With a new list each render, the cta lands either here (network id 8) or in mClickView,
        // never both.
        mClickDownloadDirectViews = new ArrayList<>();
        if(mNetworkFirmId == 8){
            mClickDownloadDirectViews.add(cta);
        }else
            mClickView.add(cta);

        title.setText("");
        desc.setText("");
        cta.setText("");
        adFromView.setText("");
        title.setText("");

        // Leftovers from the previous ad are removed because the inflated view is reused across
        // renders.
        contentImageArea.removeAllViews();
        iconArea.removeAllViews();
        logoImageView.setImageDrawable(null);

        // Fetched before the express check since both paths use it; getWidth is 0 if the container
        // has not been laid out yet.
        View mediaView = customNativeAd.getAdMediaView(contentImageArea, contentImageArea.getWidth());//大图|视频

        String adInteractionTypeStr;
        int adInteractionType = customNativeAd.getNativeAdInteractionType();
        // Interaction type and ad type are only logged: 1 maps to Application, ad types "1" and
        // "2" to Video and Image, and anything else to a placeholder.
        if (adInteractionType == 1) {
            adInteractionTypeStr = "Application";
        } else {
            adInteractionTypeStr = "UNKNOW";
        }
        Log.w("NativeAsRender", "Ad Interaction type:" + adInteractionTypeStr);

        String adTypeStr;
        switch (customNativeAd.getAdType()) {
            case "1":
                adTypeStr = "Video";
                break;
            case "2":
                adTypeStr = "Image";
                break;
            default:
                adTypeStr = "0";
        }
        Log.w("NativeAsRender", "Ad type:" + adTypeStr);

        // Express ads draw their own content, so text, icon, logo, close and version views are
        // hidden and only the media view is attached, full size; mClickView keeps only what was
        // added above.
        if (customNativeAd.isNativeExpress()){
            title.setVisibility(View.GONE);
            desc.setVisibility(View.GONE);
            cta.setVisibility(View.GONE);
            logoImageView.setVisibility(View.GONE);
            iconArea.setVisibility(View.GONE);
            if (mCloseView != null)
                mCloseView.setVisibility(View.GONE);

            if(mediaView != null && mediaView.getParent() !=null)
                ((ViewGroup)mediaView.getParent()).removeView(mediaView);
            versionArea.setVisibility(View.GONE);
            if(mediaView != null)
                contentImageArea.addView(mediaView, new FrameLayout.LayoutParams(-1, -1));
            return;
        }

        // Non-express path: every text and icon view starts hidden, and below only adFromView and
        // the close view are made visible again.
        title.setVisibility(View.GONE);
        desc.setVisibility(View.GONE);
        cta.setVisibility(View.GONE);
        logoImageView.setVisibility(View.GONE);
        iconArea.setVisibility(View.GONE);
        versionArea.setVisibility(View.GONE);
        if (mCloseView != null)
            mCloseView.setVisibility(View.VISIBLE);

        // The SDK's own icon view is preferred; otherwise a new image view loads the icon URL and
        // is added to mClickView.
        View adIconView = customNativeAd.getAdIconView();
        ATNativeImageView iconImage = new ATNativeImageView(mContext);
        if (adIconView == null) {
            iconArea.addView(iconImage);
            iconImage.setImage(customNativeAd.getIconImageUrl());

            mClickView.add(iconImage);
        } else {
            iconArea.addView(adIconView);
        }

        if (!TextUtils.isEmpty(customNativeAd.getAdChoiceIconUrl())) {
            logoImageView.setImage(customNativeAd.getAdChoiceIconUrl());
        }

        Log.i("NativeAsRender", "Ad mediaView:" + mediaView);
        // Content priority is the SDK media view, then a local VideoView for a bare video URL,
        // then the main image stretched with FIT_XY; only the first and last join mClickView.
        if (mediaView != null) {   //大图|视频
            if (mediaView.getParent() != null)
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);

            mClickView.add(mediaView);//将媒体内容添加到点击区域
            contentImageArea.addView(mediaView, new FrameLayout.LayoutParams(-1, -1));
        } else if(!TextUtils.isEmpty(customNativeAd.getVideoUrl())){//没有媒体View但有视频地址时自行播放
            View videoContent = initializePlayer(mContext,customNativeAd.getVideoUrl());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            videoContent.setLayoutParams(params);
            contentImageArea.addView(videoContent, params);
        } else {    //大图
            ATNativeImageView mainImage = new ATNativeImageView(mContext);
            mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
            mainImage.setImage(customNativeAd.getMainImageUrl());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mainImage.setLayoutParams(layoutParams);
            contentImageArea.addView(mainImage, layoutParams);

            mClickView.add(mainImage);
        }

        title.setText(customNativeAd.getTitle());
        desc.setText(customNativeAd.getDescriptionText());

        if (!TextUtils.isEmpty(customNativeAd.getCallToActionText())) {
            cta.setVisibility(View.GONE);
            cta.setText(customNativeAd.getCallToActionText());
        } else {
            cta.setVisibility(View.GONE);
        }
        // The source label is shown only when getAdFrom is non-empty, and hidden otherwise.
        if (!TextUtils.isEmpty(customNativeAd.getAdFrom())) {
            adFromView.setText(customNativeAd.getAdFrom() != null ? customNativeAd.getAdFrom() : "");
            adFromView.setVisibility(View.VISIBLE);
        }else
            adFromView.setVisibility(View.GONE);
        
        // Title and description are appended last and are clickable on every non-express render.
        mClickView.add(title);
        mClickView.add(desc);
    }

    public List<View> getClickView(){
        return mClickView;
    }
    
    /**
     * Looks up the resource by name in the host app's package at runtime; getIdentifier returns 0
     * when nothing matches.
     */
    private int getLayoutViewId(String viewName) {
        String packName = mContext.getPackageName();
        return mContext.getResources().getIdentifier(viewName, "layout", packName);
    }

    public void setCloseView(View closeView) {
        mCloseView = closeView;
    }

    /**
     * VideoView holds the start request until the media is prepared, so playback begins without
     * any action in the empty prepared listener.
     */
    private View initializePlayer(Context context,String videoUrl) {
        VideoView videoView = new VideoView(context);
        videoView.setVideoURI(Uri.parse(videoUrl));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
            }
        });
        videoView.start();
        return videoView;
    }

    private int getViewId(String viewName) {
        String packName = mContext.getPackageName();
        return mContext.getResources().getIdentifier(viewName, "id", packName);
    }

    /**
     * Must be set before renderAdView to apply; an empty or null name leaves the ad area's
     * background unchanged.
     */
    public void setSplashContentBgImage(String splashContentBgImage) {
        mSplashContentBgImageName = splashContentBgImage;
    }

}
