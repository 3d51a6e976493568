// Stand-in for the AnyThink (TopOn) ad SDK's ATNative: requests a native ad of the stand-in's own (see ATSDK) and keeps it until getNativeAd takes it.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATNative {
    private final String mPlacementId;
    private final ATNativeNetworkListener mListener;
    private boolean mLoading;
    private NativeAd mNativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    /** The size the ad's images are asked for in; the stand-in's ads have no images. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        if (mLoading) return;
        mLoading = true;
        ATSDK.answer(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                AdError error = ATSDK.fill(mPlacementId);
                if (error == null) {
                    mNativeAd = new NativeAd(mPlacementId);
                    mListener.onNativeAdLoaded();
                } else {
                    mListener.onNativeAdLoadFail(error);
                }
            }
        });
    }

    /** The loaded ad, once; null when none is loaded. */
    public NativeAd getNativeAd() {
        NativeAd nativeAd = mNativeAd;
        mNativeAd = null;
        return nativeAd;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(mLoading);
    }
}
