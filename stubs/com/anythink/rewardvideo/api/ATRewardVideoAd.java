// Stand-in for the AnyThink (TopOn) ad SDK's ATRewardVideoAd: loads an ad of the stand-in's own (see ATSDK) and plays it over the activity as a full-screen view for VIDEO_MILLIS; a tap on it is a click, the end of the play earns the reward, the close button ("X", description "close") closes it at any time.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATRewardVideoAd {
    public static final long VIDEO_MILLIS = 15000;
    private final String mPlacementId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener mListener;
    private boolean mLoading;
    private boolean mReady;

    public ATRewardVideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        mListener = listener;
    }

    /** The user id and custom data that the reward is reported with; the stand-in reports none. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(mLoading);
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void load() {
        if (mLoading || mReady) return;
        mLoading = true;
        ATSDK.answer(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                AdError error = ATSDK.fill(mPlacementId);
                mReady = error == null;
                if (mListener == null) return;
                if (mReady) mListener.onRewardedVideoAdLoaded();
                else mListener.onRewardedVideoAdFailed(error);
            }
        });
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    public void show(Activity activity, String scenarioId) {
        final ATAdInfo info = new ATAdInfo(mPlacementId, scenarioId);
        if (!mReady) {
            mListener.onRewardedVideoAdPlayFailed(new AdError("4003", "no ad ready to show"), info);
            return;
        }
        mReady = false;
        final FrameLayout player = new FrameLayout(activity);
        player.setBackgroundColor(Color.BLACK);
        TextView video = new TextView(activity);
        video.setText("AD " + mPlacementId);
        video.setTextColor(Color.WHITE);
        video.setGravity(Gravity.CENTER);
        video.setContentDescription("ad");
        video.setOnClickListener(v -> mListener.onRewardedVideoAdPlayClicked(info));
        player.addView(video, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(activity);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setContentDescription("close");
        player.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
        final Runnable end = () -> {
            mListener.onRewardedVideoAdPlayEnd(info);
            mListener.onReward(info);
        };
        close.setOnClickListener(v -> {
            mHandler.removeCallbacks(end);
            ((ViewGroup) player.getParent()).removeView(player);
            mListener.onRewardedVideoAdClosed(info);
        });
        activity.addContentView(player, new ViewGroup.LayoutParams(-1, -1));
        mListener.onRewardedVideoAdPlayStart(info);
        mHandler.postDelayed(end, VIDEO_MILLIS);
    }
}
