// Stand-in for the AnyThink (TopOn) ad SDK's ATNativeDislikeListener: the close view of a native ad was tapped.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeDislikeListener {
    void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo info);
}
