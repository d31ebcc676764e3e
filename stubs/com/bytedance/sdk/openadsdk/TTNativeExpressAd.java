/*
 * Stand-in for the Pangle/CSJ ad SDK with GroMore mediation (com.pangle.cn, not on Maven Central):
 * an ad service is not rebuilt. Called members only; no network.
 */
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.Map;

public interface TTNativeExpressAd {
    MediationBaseManager getMediationManager();

    Map<String, Object> getMediaExtraInfo();
}
