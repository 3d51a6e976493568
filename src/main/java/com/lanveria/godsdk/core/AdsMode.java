package com.lanveria.godsdk.core;

/**
 * How GodSDKAds asks a plugin for an ad; the game asks in one way only.
 */
public enum AdsMode {
    NORMAL
}
