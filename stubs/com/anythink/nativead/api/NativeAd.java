// Stand-in for the AnyThink (TopOn) ad SDK's NativeAd: a loaded native ad; renders in the app's view, counts its impression once prepared on screen, and turns taps on the prepared views into clicks and the close view into a close.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

public class NativeAd {
    private final String mPlacementId;
    private ATNativeEventExListener mEventListener;
    private ATNativeDislikeListener mDislikeListener;
    private boolean mDestroyed;

    NativeAd(String placementId) {
        mPlacementId = placementId;
    }

    public ATNativeMaterial getAdMaterial() {
        return new ATNativeMaterial(mPlacementId);
    }

    public void setNativeEventListener(ATNativeEventExListener listener) {
        mEventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        mDislikeListener = listener;
    }

    /** Puts the app's view of the ad into the ad view. */
    public void renderAdContainer(ATNativeAdView adView, View selfRenderView) {
        if (selfRenderView.getParent() != null) {
            ((ViewGroup) selfRenderView.getParent()).removeView(selfRenderView);
        }
        adView.addView(selfRenderView, 0);
    }

    public void prepare(final ATNativeAdView adView, ATNativePrepareInfo prepareInfo) {
        final ATAdInfo info = new ATAdInfo(mPlacementId, null);
        View.OnClickListener click = v -> {
            if (!mDestroyed && mEventListener != null) mEventListener.onAdClicked(adView, info);
        };
        if (prepareInfo == null || prepareInfo.mClickViews.isEmpty()) {
            adView.setOnClickListener(click);
        } else {
            for (View view : prepareInfo.mClickViews) view.setOnClickListener(click);
        }
        if (prepareInfo != null && prepareInfo.mCloseView != null) {
            prepareInfo.mCloseView.setOnClickListener(v -> {
                if (!mDestroyed && mDislikeListener != null) mDislikeListener.onAdCloseButtonClick(adView, info);
            });
        }
        ATSDK.answer(() -> {
            if (!mDestroyed && adView.isShown() && mEventListener != null) mEventListener.onAdImpressed(adView, info);
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** The SDK's spelling. Afterwards the ad reports nothing. */
    public void destory() {
        mDestroyed = true;
    }
}
