// Stand-in for the AnyThink (TopOn) ad SDK's ATNativeMaterial: the texts of a native ad, for the app to bind into its own views (the stand-in's ads carry no images).
package com.anythink.nativead.api;

public class ATNativeMaterial {
    private final String mPlacementId;

    ATNativeMaterial(String placementId) {
        mPlacementId = placementId;
    }

    public String getTitle() {
        return "AD " + mPlacementId;
    }

    public String getDescriptionText() {
        return "An ad of placement " + mPlacementId;
    }

    public String getCallToActionText() {
        return "Open";
    }

    public String getAdFrom() {
        return "AnyThink";
    }
}
