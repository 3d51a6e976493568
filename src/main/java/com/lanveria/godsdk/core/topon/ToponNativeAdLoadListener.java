/*
 * Callback pair reporting whether a native ad load succeeded or failed with an AdError.
 */
package com.lanveria.godsdk.core.topon;

import com.anythink.core.api.AdError;

public interface ToponNativeAdLoadListener {
    void onLoadNativeAdSuccess();

    void onLoadNativeAdFailed(AdError error);
}
