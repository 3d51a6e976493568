// Stand-in for the AnyThink (TopOn) ad SDK's ATBannerView: loads a banner of the stand-in's own (see ATSDK) into itself and shows it once it is placed on screen; a tap on it is a click.
package com.anythink.banner.api;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATBannerView extends FrameLayout {
    private String mPlacementId;
    private ATBannerListener mListener;
    private boolean mLoaded;
    private boolean mShown;
    private boolean mDestroyed;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        mListener = listener;
    }

    /** The size the banner is asked for in; the stand-in's banner fills this view. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void loadAd() {
        ATSDK.answer(() -> {
            if (mDestroyed) {
                return;
            }
            AdError error = ATSDK.fill(mPlacementId);
            if (error != null) {
                mListener.onBannerFailed(error);
                return;
            }
            final ATAdInfo info = new ATAdInfo(mPlacementId, null);
            TextView ad = new TextView(getContext());
            ad.setText("AD " + mPlacementId);
            ad.setGravity(Gravity.CENTER);
            ad.setContentDescription("ad");
            ad.setOnClickListener(v -> mListener.onBannerClicked(info));
            removeAllViews();
            addView(ad, new LayoutParams(-1, -1));
            mLoaded = true;
            mListener.onBannerLoaded();
            showIfPlaced();
        });
    }

    /** Ends this banner: a load still under way no longer answers and the ad is taken down. */
    public void destroy() {
        mDestroyed = true;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showIfPlaced();
    }

    private void showIfPlaced() {
        if (mLoaded && !mShown && isAttachedToWindow()) {
            mShown = true;
            mListener.onBannerShow(new ATAdInfo(mPlacementId, null));
        }
    }
}
