// Stand-in for the AnyThink (TopOn) ad SDK's ATNativeAdRenderer: the app's renderer of a native ad in the SDK's older render API.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface ATNativeAdRenderer<T> {
    View createView(Context context, int networkFirmId);

    void renderAdView(View view, T ad);
}
