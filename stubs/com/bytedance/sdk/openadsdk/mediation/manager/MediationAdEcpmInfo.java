/*
 * Stand-in for the Pangle/CSJ ad SDK with GroMore mediation (com.pangle.cn, not on Maven Central):
 * an ad service is not rebuilt. Called members only; no network.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    private final String sdkName;
    private final String slotId;
    private final String ecpm;
    private final int reqBiddingType;
    private final String ritType;
    private final String requestId;

    public MediationAdEcpmInfo(String sdkName, String slotId, String ecpm, int reqBiddingType, String ritType, String requestId) {
        this.sdkName = sdkName;
        this.slotId = slotId;
        this.ecpm = ecpm;
        this.reqBiddingType = reqBiddingType;
        this.ritType = ritType;
        this.requestId = requestId;
    }

    public String getSdkName() { return sdkName; }
    public String getSlotId() { return slotId; }
    public String getEcpm() { return ecpm; }
    public int getReqBiddingType() { return reqBiddingType; }
    public String getRitType() { return ritType; }
    public String getRequestId() { return requestId; }
}
