package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

/** Stand-in for the TopOn (AnyThink) ad SDK, which can't be had here: no network; an ad is a plain placeholder. */
public class ATNative {
    private static final String FORMAT = "native";
    private final String placementId;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Does nothing here, so the extras never reach a request, unlike the SDK, which sends them
     * with the next load.
     */
    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        ATSDK.load(FORMAT, placementId, new ATSDK.LoadResult() {
            @Override
            public void onResult(AdError error) {
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onNativeAdLoaded();
                } else {
                    listener.onNativeAdLoadFail(error);
                }
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(ATSDK.isReady(FORMAT, placementId));
    }

    /** Takes a loaded ad of this placement, or null when none is loaded. */
    public NativeAd getNativeAd() {
        return ATSDK.take(FORMAT, placementId) ? new NativeAd(placementId) : null;
    }
}
