package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the Pangle (CSJ/GroMore) ad SDK, which can't be had here: only the members the app calls. */
public interface MediationAdLoadInfo {
    String getAdnName();

    String getAdType();

    String getMediationRit();

    int getErrCode();

    String getErrMsg();
}
