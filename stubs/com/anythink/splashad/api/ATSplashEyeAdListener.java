// Stand-in for the AnyThink (TopOn) ad SDK's ATSplashEyeAdListener: the events of a splash eye ad.
package com.anythink.splashad.api;

import android.view.View;

public interface ATSplashEyeAdListener {
    void onAnimationStart(View animationView);

    void onAdDismiss(boolean isSupportEyeSplash, String tips);
}
