// Stand-in for the AnyThink (TopOn) ad SDK's IATSplashEyeAd: a splash ad that goes on as a small window after the splash (some networks only; the stand-in makes none).
package com.anythink.splashad.api;

import android.content.Context;
import android.graphics.Rect;

public interface IATSplashEyeAd {
    void show(Context context, Rect rect, ATSplashEyeAdListener listener);

    int[] getSuggestedSize(Context context);

    void onFinished();

    void destroy();
}
