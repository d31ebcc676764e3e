/*
 * Stand-in for the Pangle/CSJ ad SDK with GroMore mediation (com.pangle.cn, not on Maven Central):
 * an ad service is not rebuilt. Called members only; no network.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.List;

public interface MediationBaseManager {
    MediationAdEcpmInfo getShowEcpm();

    MediationAdEcpmInfo getBestEcpm();

    List<MediationAdEcpmInfo> getCacheList();

    List<MediationAdEcpmInfo> getMultiBiddingEcpm();

    List<MediationAdLoadInfo> getAdLoadInfo();
}
