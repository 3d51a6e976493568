// Stand-in for the AnyThink (TopOn) ad SDK's ATAdInfo: what the stand-in knows of a shown ad (its placement serves it; no mediated network, firm id 0; no channel set).
package com.anythink.core.api;

public class ATAdInfo {
    private final String mPlacementId;
    private final String mScenarioId;

    public ATAdInfo(String placementId, String scenarioId) {
        mPlacementId = placementId;
        mScenarioId = scenarioId;
    }

    public int getNetworkFirmId() {
        return 0;
    }

    public String getAdsourceId() {
        return mPlacementId;
    }

    public String getChannel() {
        return "";
    }

    @Override
    public String toString() {
        return "{\"placement_id\":\"" + mPlacementId + "\",\"adsource_id\":\"" + mPlacementId
                + "\",\"network_firm_id\":0,\"scenario_id\":\"" + (mScenarioId == null ? "" : mScenarioId) + "\"}";
    }
}
