// Stand-in for the AnyThink (TopOn) ad SDK's ATNativeSplash (older API): loads a native ad of the stand-in's own (see ATSDK) at once and shows it in the container for fetchAdTimeout ms, ticking each second; a tap on it is a click, the skip view (the given one, else a "Skip" view described "close") skips it.
package com.anythink.nativead.splash.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATNativeSplash {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mMillisLeft;

    public ATNativeSplash(final Activity activity, final ViewGroup container, final View skipView, final String placementId,
                          Map<String, Object> localExtra, long requestTimeout, final long fetchAdTimeout,
                          final ATNativeSplashListener listener) {
        ATSDK.answer(() -> {
            AdError error = ATSDK.fill(placementId);
            if (error != null) {
                listener.onNoAdError(error.getFullErrorInfo());
                return;
            }
            listener.onAdLoaded();
            final ATAdInfo info = new ATAdInfo(placementId, null);
            TextView ad = new TextView(activity);
            ad.setText("AD " + placementId);
            ad.setGravity(Gravity.CENTER);
            ad.setContentDescription("ad");
            ad.setOnClickListener(v -> listener.onAdClick(info));
            container.addView(ad, new FrameLayout.LayoutParams(-1, -1));
            View skip = skipView;
            if (skip == null) {
                TextView own = new TextView(activity);
                own.setText("Skip");
                own.setContentDescription("close");
                container.addView(own, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
                skip = own;
            }
            mMillisLeft = fetchAdTimeout;
            final Runnable tick = new Runnable() {
                @Override
                public void run() {
                    if (mMillisLeft <= 0) {
                        listener.onAdTimeOver();
                        return;
                    }
                    listener.onAdTick(mMillisLeft);
                    mMillisLeft -= 1000;
                    mHandler.postDelayed(this, 1000);
                }
            };
            skip.setOnClickListener(v -> {
                mHandler.removeCallbacks(tick);
                listener.onAdSkip();
            });
            listener.onAdShow(info);
            tick.run();
        });
    }
}
