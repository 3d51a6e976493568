/*
 * Callbacks for a splash ad's life: load completion with a timeout flag, show, click, dismiss with
 * extra info, load failure and a separate load timeout; ToponConstants holds a matching name
 * string for each.
 */
package com.lanveria.godsdk.core.topon;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;

public interface ToponSplashAdStatusListener {
    /**
     * 广告显示
     */
    void onAdShow(ATAdInfo entity);

    /**
     * 广告加载完成
     *
     * @param isTimeout 是否超时
     */
    void onAdLoaded(boolean isTimeout);

    /**
     * 广告点击
     */
    void onAdClick(ATAdInfo entity);

    /**
     * 开屏广告消失
     */
    void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo extraInfo);

    /**
     * 广告请求失败
     */
    void onNoAdError(AdError adError);

    void onAdLoadTimeout();
}
