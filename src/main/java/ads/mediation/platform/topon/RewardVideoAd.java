/*
 * Wraps an AnyThink rewarded-video ad so that one load call either shows an ad that is already
 * ready or requests one and shows it from the loaded callback. The inner listener reports request,
 * impression, click, failure and close events to marker when it is set. Two per-show fields,
 * rewarded and playStatus, are reset by load, set by the callbacks and read when the ad closes.
 * Each failure path calls destroy, which detaches the listener and clears the ad field.
 */
package ads.mediation.platform.topon;

import android.util.Log;

import ads.mediation.core.base.BaseAd;
import app.kernel.luck.ReportUtils;
import ad.mediation.price.CommonUtils;

import com.lorretec.kernel.KernelTool;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.cydetia.core.R;

public class RewardVideoAd extends BaseAd {

    /**
     * Kept across load calls while non-null, so an instance preloaded during an earlier play is
     * shown at once if it has finished loading.
     */
    public ATRewardVideoAd rewardVideoAd;

    public boolean rewarded = false;

    /**
     * 0 until the user clicks during the current show, then 1; handed to onRewardedVideoAdClosed's
     * reward report.
     */
    public int playStatus;

    public String logTag = "ToponReward";

    @Override
    public void load() {
        try {
            // Each show earns its own reward and click status.
            rewarded = false;
            playStatus = 0;
            if (marker != null) {
                marker.onRequest(CommonUtils.getStringById(R.string.tpn), placement.getLuckId());
            }
            ReportUtils.reportRecords();
            // A new instance is built only when none is kept, which happens on the first load or
            // after destroy.
            if (rewardVideoAd == null)
                rewardVideoAd = new ATRewardVideoAd(context,placement.getLuckId());
            // Set on every call, because the instance preloaded in onRewardedVideoAdPlayStart has
            // no listener yet.
            rewardVideoAd.setAdListener(new RewardVideoListener());
            // A ready ad is shown without a new request, so commitReqCount runs only on the load
            // branch.
            if (rewardVideoAd.isAdReady()) {
                Log.i(logTag, "RewardAd is ready to show.");
                rewardVideoAd.show(context);
            } else {
                Log.i(logTag, "load RewardAd is ready to show.");
                rewardVideoAd.load();
                KernelTool.commitReqCount();
            }
        } catch (Exception e) {
            // Exceptions from building, loading or showing the ad all end here as a failure, and
            // the ad is torn down.
            if (marker != null)
                marker.onFail(CommonUtils.getStringById(R.string.tpn), placement.getLuckId(), e.getMessage());
            destroy();
        }
    }

    public class RewardVideoListener implements ATRewardVideoListener {

        @Override
        public void onRewardedVideoAdLoaded() {
            Log.i(logTag, "onRewardedVideoAdLoaded");
            // destroy may already have cleared the field.
            if (rewardVideoAd != null) {
                rewardVideoAd.show(context);
            }
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            Log.i(logTag, "onRewardedVideoAdFailed " + adError.getFullErrorInfo());
            if (marker != null) {
                marker.onFail(CommonUtils.getStringById(R.string.tpn), placement.getLuckId(), adError.getPlatformMSG());
            }
            destroy();
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
            Log.i(logTag, "onRewardedVideoAdPlayStart");
            ReportUtils.reportPrice(2, entity.getEcpm()+"");
            if (marker != null) {
                marker.onImpression(CommonUtils.getStringById(R.string.tpn), placement.getLuckId(), entity.getNetworkPlacementId(),
                        entity.getAdsourceId(), (entity.getEcpm()+""), (entity.getNetworkFirmId() + ""));
            }
            // Load the next ad in advance, up to a stored maximum of preloads
            if (preload) {
                // The stored count goes up and is saved even past the limit. For example, a stored
                // 30 gives pn 31, which is saved, and then no preload starts.
                int pn = CommonUtils.decodeIntOrZero("preloadNum") + 1;
                CommonUtils.putValue("preloadNum", pn);
                if (pn > 30) return;
                // This replaces the instance that just started playing. No listener is attached to
                // it, so its load result is not shown automatically; it is used when load
                // runs next.
                rewardVideoAd = new ATRewardVideoAd(context, placement.getLuckId());
                rewardVideoAd.load();
                KernelTool.commitReqCount();
            }
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
            Log.i(logTag, "onRewardedVideoAdPlayEnd");
            // Reaching the end counts as rewarded even if onReward never fires.
            rewarded = true;
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
            Log.i(logTag, "onRewardedVideoAdPlayFailed " + adError.getFullErrorInfo());
            if (marker != null) {
                marker.onFail(CommonUtils.getStringById(R.string.tpn), placement.getLuckId(), adError.getFullErrorInfo());
            }
            destroy();
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo entity) {
            Log.i(logTag, "onRewardedVideoAdClosed");
            if (marker != null) {
                marker.onClose(CommonUtils.getStringById(R.string.tpn), placement.getLuckId());
                // The outcome depends on whether either onReward or onRewardedVideoAdPlayEnd has
                // run since the last load. For example, closing after play end with a click gives
                // onRewardClosed(1, ecpm).
                if (rewarded) {
                    marker.onRewardClosed(playStatus, entity.getEcpm() + "");
                } else {
                    marker.onAdClosedError();
                }
            }
        }

        @Override
        public void onReward(ATAdInfo entity) {
            Log.d(logTag, "激励广告下发激励......");
            rewarded = true;
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
            Log.i(logTag, "onRewardedVideoAdPlayClicked");
            playStatus = 1;
            if (marker != null) {
                marker.onClick(CommonUtils.getStringById(R.string.tpn), placement.getLuckId());
            }
        }
    }

    @Override
    public void destroy() {
        if (rewardVideoAd != null) {
            // With the listener removed, later SDK callbacks for this instance no longer reach
            // this wrapper.
            rewardVideoAd.setAdListener(null);
            rewardVideoAd = null;
        }
        super.destroy();
    }
}
