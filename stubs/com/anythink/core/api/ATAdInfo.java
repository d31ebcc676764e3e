/*
 * Every ad reports the fixed PLACEHOLDER_ECPM, unlike TopOn, which gives each ad its own eCPM.
 */
package com.anythink.core.api;

/** Stand-in for the TopOn (AnyThink) ad SDK, which can't be had here: no network; an ad is a plain placeholder. */
public class ATAdInfo {
    /** The placeholder's price. */
    public static final double PLACEHOLDER_ECPM = 100.0;

    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public String getAdsourceId() {
        return "placeholder";
    }

    public double getEcpm() {
        return PLACEHOLDER_ECPM;
    }

    public int getNetworkFirmId() {
        return 0;
    }
}
