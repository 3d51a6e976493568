// Stand-in for the AnyThink (TopOn) ad SDK's CustomNativeAd: the native ad of one ad network in the SDK's older render API; each network's adapter extends it, and the stand-in has no adapters.
package com.anythink.nativead.unitgroup.api;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdAppInfo;

import java.util.List;

public abstract class CustomNativeAd {
    private ExtraInfo mExtraInfo;

    /** The views the renderer adds: the close view and views that act on the ad. */
    public static class ExtraInfo {
        View closeView;
        List<View> customViews;

        public static class Builder {
            private final ExtraInfo mInfo = new ExtraInfo();

            public Builder setCloseView(View closeView) {
                mInfo.closeView = closeView;
                return this;
            }

            public Builder setCustomViewList(List<View> customViews) {
                mInfo.customViews = customViews;
                return this;
            }

            public ExtraInfo build() {
                return mInfo;
            }
        }
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        mExtraInfo = extraInfo;
    }

    public abstract ATAdAppInfo getAdAppInfo();

    public abstract View getAdMediaView(ViewGroup parent, int width);

    public abstract int getNativeAdInteractionType();

    public abstract String getAdType();

    public abstract boolean isNativeExpress();

    public abstract View getAdIconView();

    public abstract String getIconImageUrl();

    public abstract String getAdChoiceIconUrl();

    public abstract String getVideoUrl();

    public abstract String getMainImageUrl();

    public abstract String getTitle();

    public abstract String getDescriptionText();

    public abstract String getCallToActionText();

    public abstract String getAdFrom();
}
