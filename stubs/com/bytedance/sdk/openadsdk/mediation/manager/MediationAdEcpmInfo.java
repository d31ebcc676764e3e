package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the Pangle (CSJ/GroMore) ad SDK, which can't be had here: only the members the app calls. */
public interface MediationAdEcpmInfo {
    String getEcpm();

    String getSlotId();

    int getReqBiddingType();

    String getRitType();

    String getSdkName();

    String getRequestId();
}
