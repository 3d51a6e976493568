/*
 * Hooks mirroring Application lifecycle methods: attachBaseContext must run before onCreate,
 * because onCreate reads baseContext to compare the package name with the process name. onCreate
 * gives WebView a per-process data directory suffix on secondary processes, then registers a
 * foreground/background listener that drives hot-launch splash ads from the static fields in
 * ToponConstants. Going to background reloads the helper's splash ad if it is neither loading nor
 * ready; returning to foreground asks GodSDKAds to start the splash activity.
 */
package com.lanveria.godsdk.core.topon;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.splashad.api.ATSplashAd;
import com.lanveria.godsdk.core.GodSDKAds;

public class ToponPluginApplication {

    private Context baseContext;

    private Application application;

    public void attachBaseContext(Context base) {
        baseContext = base;
    }

    @SuppressLint("NewApi")
    public void onCreate(Application application) {
        this.application = application;
        // WebView data directories must differ between processes on Android P and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            // Only processes whose name differs from the package name get a suffix; the main
            // process keeps the default directory.
            if (!baseContext.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        AppProcessStateMonitor.monitor(application, new AppProcessStateChangeListener() {
            @Override
            public void onAppProcessInForeground() {
                if (ToponConstants.supportHotLaunch) {
                    if (ToponConstants.splash_ad_show_count > 0 && !ToponConstants.splashAdIsShowing) {
                        GodSDKAds.getInstance().callSpecialMethod(ToponConstants.CHANNEL, "startSplashAdActivity", null, null);
                    }
                }
            }

            @Override
            public void onAppProcessInBackground() {
                if (ToponConstants.supportHotLaunch) {
                    // With no splash ad from the helper there is nothing to reload.
                    ATSplashAd atSplashAd = ATSplashHelper.getInstance().getAtSplash();
                    if (atSplashAd != null) {
                        ATAdStatusInfo atAdStatusInfo = atSplashAd.checkAdStatus();
                        // Preload the splash ad for the next hot launch
                        if (!atAdStatusInfo.isLoading() && !atSplashAd.isAdReady()) {
                            atSplashAd.loadAd();
                        }
                    }
                }
            }
        });
    }

}
