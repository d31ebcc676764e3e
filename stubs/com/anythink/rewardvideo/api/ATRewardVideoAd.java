package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.PlaceholderAdDialog;

/** Stand-in for the TopOn (AnyThink) ad SDK, which can't be had here: no network; an ad is a plain placeholder. */
public class ATRewardVideoAd {
    private static final String FORMAT = "rewardvideo";
    private final String placementId;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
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
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailed(error);
                }
            }
        });
    }

    /** Plays a loaded ad over the activity; closing it ends the play and grants the reward. */
    public void show(Activity activity) {
        if (!ATSDK.take(FORMAT, placementId)) {
            if (listener != null) {
                listener.onRewardedVideoAdPlayFailed(new AdError("4001", "no ad loaded"), new ATAdInfo(placementId));
            }
            return;
        }
        final ATAdInfo adInfo = new ATAdInfo(placementId);
        final ATRewardVideoListener events = listener;
        new PlaceholderAdDialog(activity, "Reward video ad", new PlaceholderAdDialog.Events() {
            @Override
            public void onClick() {
                if (events != null) {
                    events.onRewardedVideoAdPlayClicked(adInfo);
                }
            }

            @Override
            public void onClose() {
                // Closing the dialog at any moment sends play end, reward and closed in that order
                // in this stub, unlike the TopOn SDK, which calls onReward only once the ad's
                // reward condition is met.
                if (events != null) {
                    events.onRewardedVideoAdPlayEnd(adInfo);
                    events.onReward(adInfo);
                    events.onRewardedVideoAdClosed(adInfo);
                }
            }
        }).show();
        if (events != null) {
            events.onRewardedVideoAdPlayStart(adInfo);
        }
    }
}
