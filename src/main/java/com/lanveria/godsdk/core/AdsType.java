package com.lanveria.godsdk.core;

/**
 * The ad kinds, with the numbers Lua uses for them (the "ad_type" of showADS).
 */
public enum AdsType {
    AD_TYPE_BANNER(0), AD_TYPE_REWARD_VIDEO(3), AD_TYPE_NATIVE(4), AD_TYPE_NATIVE_BANNER(5);

    private final int type;

    AdsType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
