// Stand-in for the AnyThink (TopOn) ad SDK's ATNativePrepareInfo: which of the app's views click the ad and which one closes it.
package com.anythink.nativead.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ATNativePrepareInfo {
    List<View> mClickViews = new ArrayList<View>();
    View mCloseView;

    public void setClickViewList(List<View> clickViews) {
        mClickViews = clickViews;
    }

    public void setCloseView(View closeView) {
        mCloseView = closeView;
    }
}
