package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.Map;

/** Stand-in for the Pangle (CSJ/GroMore) ad SDK, which can't be had here: only the members the app calls. */
public interface TTFeedAd {
    MediationBaseManager getMediationManager();

    Map<String, Object> getMediaExtraInfo();
}
