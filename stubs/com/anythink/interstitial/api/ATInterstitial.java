/*
 * Readiness and loading both go through ATSDK, keyed by the "interstitial" format and this
 * placement. show asks ATSDK.take for the ad and, when take answers false, reports video error
 * 4001 instead. The listener is captured when show runs, and onInterstitialAdShow fires right
 * after the dialog opens.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.PlaceholderAdDialog;

/** Stand-in for the TopOn (AnyThink) ad SDK, which can't be had here: no network; an ad is a plain placeholder. */
public class ATInterstitial {
    private static final String FORMAT = "interstitial";
    private final String placementId;
    private ATInterstitialExListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialExListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ATSDK.isReady(FORMAT, placementId);
    }

    public void load() {
        ATSDK.load(FORMAT, placementId, new ATSDK.LoadResult() {
            @Override
            public void onResult(AdError error) {
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onInterstitialAdLoaded();
                } else {
                    listener.onInterstitialAdLoadFail(error);
                }
            }
        });
    }

    /** Shows a loaded ad over the activity: show, then click and close as the user does them. */
    public void show(Activity activity) {
        if (!ATSDK.take(FORMAT, placementId)) {
            if (listener != null) {
                listener.onInterstitialAdVideoError(new AdError("4001", "no ad loaded"));
            }
            return;
        }
        final ATAdInfo adInfo = new ATAdInfo(placementId);
        final ATInterstitialExListener events = listener;
        new PlaceholderAdDialog(activity, "Interstitial ad", new PlaceholderAdDialog.Events() {
            @Override
            public void onClick() {
                if (events != null) {
                    events.onInterstitialAdClicked(adInfo);
                }
            }

            @Override
            public void onClose() {
                if (events != null) {
                    events.onInterstitialAdClose(adInfo);
                }
            }
        }).show();
        if (events != null) {
            events.onInterstitialAdShow(adInfo);
        }
    }
}
