// Stand-in for the AnyThink (TopOn) ad SDK's ATSplashAd: loads a splash ad of the stand-in's own (see ATSDK) and shows it in the given container for SHOW_MILLIS; a tap on it is a click, its "Skip" view (description "close") or the end of the time dismisses it.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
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

public class ATSplashAd {
    public static final long SHOW_MILLIS = 5000;
    private final String mPlacementId;
    private final ATSplashAdListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mLoading;
    private boolean mReady;

    /** The default ad source config is what the SDK shows when its service answers too late. */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout,
                      String defaultAdSourceConfig) {
        mPlacementId = placementId;
        mListener = listener;
    }

    /** The size the ad is asked for in; the stand-in's ad fills its container. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(mLoading);
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void loadAd() {
        if (mLoading) return;
        mLoading = true;
        ATSDK.answer(() -> {
            mLoading = false;
            AdError error = ATSDK.fill(mPlacementId);
            mReady = error == null;
            if (mReady) mListener.onAdLoaded(false);
            else mListener.onNoAdError(error);
        });
    }

    public void show(Activity activity, final ViewGroup container) {
        if (!mReady) return;
        mReady = false;
        final ATAdInfo info = new ATAdInfo(mPlacementId, null);
        final FrameLayout splash = new FrameLayout(activity);
        TextView ad = new TextView(activity);
        ad.setText("AD " + mPlacementId);
        ad.setGravity(Gravity.CENTER);
        ad.setContentDescription("ad");
        ad.setOnClickListener(v -> mListener.onAdClick(info));
        splash.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        TextView skip = new TextView(activity);
        skip.setText("Skip");
        skip.setContentDescription("close");
        splash.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
        final Runnable dismiss = () -> {
            container.removeView(splash);
            mListener.onAdDismiss(info, new ATSplashAdExtraInfo());
        };
        skip.setOnClickListener(v -> {
            mHandler.removeCallbacks(dismiss);
            dismiss.run();
        });
        container.addView(splash, new FrameLayout.LayoutParams(-1, -1));
        mListener.onAdShow(info);
        mHandler.postDelayed(dismiss, SHOW_MILLIS);
    }
}
