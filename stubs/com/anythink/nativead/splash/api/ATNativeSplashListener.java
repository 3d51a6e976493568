// Stand-in for the AnyThink (TopOn) ad SDK's ATNativeSplashListener: the events of a native splash ad in the SDK's older API.
package com.anythink.nativead.splash.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeSplashListener {
    void onAdLoaded();

    void onNoAdError(String errorMsg);

    void onAdShow(ATAdInfo info);

    void onAdClick(ATAdInfo info);

    void onAdSkip();

    void onAdTimeOver();

    void onAdTick(long millisLeft);
}
