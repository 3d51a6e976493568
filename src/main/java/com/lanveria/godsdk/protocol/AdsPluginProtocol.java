/*
 * Preloads, shows or hides ads of a given type and mode for an activity, and each call reports to
 * the listener it is given; queryPoints and spendPoints read and deduct a points balance.
 */
package com.lanveria.godsdk.protocol;

import android.app.Activity;

import com.lanveria.godsdk.callback.AdsListener;
import com.lanveria.godsdk.core.AdsMode;
import com.lanveria.godsdk.core.AdsType;

/**
 * An ad network; GodSDKAds files it under its ads channel.
 */
public interface AdsPluginProtocol {
    String getAdsChannel();

    void preloadAds(Activity activity, AdsType adsType, String params, AdsMode mode, AdsListener listener);

    void showAds(Activity activity, AdsType adsType, String params, AdsMode mode, AdsListener listener);

    void hideAds(Activity activity, AdsType adsType, String params, AdsMode mode, AdsListener listener);

    float queryPoints();

    void spendPoints(int points);
}
