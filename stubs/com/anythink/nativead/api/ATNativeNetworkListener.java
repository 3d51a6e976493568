// Stand-in for the AnyThink (TopOn) ad SDK's ATNativeNetworkListener: the answer to a native ad request.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError error);
}
