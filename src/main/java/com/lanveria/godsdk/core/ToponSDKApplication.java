/*
 * Extends the game application to keep WebView data separate per process and to run hot-launch
 * splash ads as the process moves between foreground and background. Coming to the foreground asks
 * the topon ad plugin to start the splash activity. Going to the background preloads the splash
 * ad, so one may be ready on return. Both steps are gated by flags held in ToponConstants.
 */
package com.lanveria.godsdk.core;

import android.os.Build;
import android.webkit.WebView;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.splashad.api.ATSplashAd;
import com.lanveria.godsdk.core.topon.ATSplashHelper;
import com.lanveria.godsdk.core.topon.AppProcessStateChangeListener;
import com.lanveria.godsdk.core.topon.AppProcessStateMonitor;
import com.lanveria.godsdk.core.topon.ToponConstants;
import com.lanveria.lordland.sina.GameApplication;

public class ToponSDKApplication extends GameApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        //非主进程为WebView设置独立的数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Application.getProcessName needs API 28. Only the main process carries the package
            // name.
            String processName = getProcessName();
            String packageName = getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        //Application中监听进程前后台切换
        AppProcessStateMonitor.monitor(this, new AppProcessStateChangeListener() {
            @Override
            public void onAppProcessInForeground() {
                // Shows a splash only when hot launch is on, the show count is above zero and no
                // splash is on screen already.
                if (ToponConstants.supportHotLaunch && ToponConstants.splash_ad_show_count > 0 && !ToponConstants.splashAdIsShowing) {
                    GodSDKAds.getInstance().callSpecialMethod("topon",
                            "startSplashAdActivity",null,null);
                }
            }

            @Override
            public void onAppProcessInBackground() {
                // The splash is reloaded only if it exists, is not already loading and has no
                // ready ad, the same rule initSplashAd uses.
                if (ToponConstants.supportHotLaunch) {
                    ATSplashAd atSplashAd = ATSplashHelper.getInstance().getAtSplash();
                    if (atSplashAd != null) {
                        ATAdStatusInfo atAdStatusInfo = atSplashAd.checkAdStatus();
                        if (!atAdStatusInfo.isLoading() && !atSplashAd.isAdReady()) {
                            atSplashAd.loadAd();
                        }
                    }
                }
            }
        });
    }
}
