package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.List;

/** Stand-in for the Pangle (CSJ/GroMore) ad SDK, which can't be had here: only the members the app calls. */
public interface MediationBaseManager {
    MediationAdEcpmInfo getBestEcpm();

    MediationAdEcpmInfo getShowEcpm();

    List<MediationAdEcpmInfo> getCacheList();

    List<MediationAdEcpmInfo> getMultiBiddingEcpm();

    List<MediationAdLoadInfo> getAdLoadInfo();
}
