package com.lanveria.godsdk.core.topon;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a native ad's material into the app's own ad view (layout native_ad_item): title,
 * description, call to action and source; those views and the content area click the ad, and the
 * given close view (the skip label, may be null) closes it. The view fills the ad view in the
 * container.
 */
public class SelfRenderViewUtil {

    public static void bindSelfRenderView(Activity activity, FrameLayout container, ATNativeMaterial material,
                                          TextView closeView, View selfRenderView, ATNativePrepareInfo prepareInfo) {
        List<View> clickViews = new ArrayList<>();
        clickViews.add(bindText(activity, selfRenderView, "native_ad_title", material.getTitle()));
        clickViews.add(bindText(activity, selfRenderView, "native_ad_desc", material.getDescriptionText()));
        clickViews.add(bindText(activity, selfRenderView, "native_ad_install_btn", material.getCallToActionText()));
        bindText(activity, selfRenderView, "native_ad_from", material.getAdFrom());
        clickViews.add(selfRenderView.findViewById(AdUtils.getViewId(activity, "native_ad_content_image_area")));
        prepareInfo.setClickViewList(clickViews);
        prepareInfo.setCloseView(closeView);
        selfRenderView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private static View bindText(Activity activity, View selfRenderView, String viewName, String text) {
        TextView view = selfRenderView.findViewById(AdUtils.getViewId(activity, viewName));
        view.setText(text);
        return view;
    }
}
