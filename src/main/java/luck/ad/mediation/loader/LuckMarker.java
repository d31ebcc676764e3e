/*
 * Adapts the adapters' callbacks to a LuckListener that may be null. Every event is logged, but
 * only failure, impression, close, the reward close and onAdClosedError reach the listener. The
 * class implements both Marker and AdCallback, so one instance can be passed as either.
 */
package luck.ad.mediation.loader;

import android.util.Log;

import com.cydetia.core.listener.LuckListener;

import adsdk.core.mediation.listener.AdCallback;
import app.kernel.marker.Marker;

/**
 * The adapters' events: (platform, luck id, ...). An impression is the listener's success, a
 * failure its error, and a reward ad's close says whether it rewarded.
 */
public class LuckMarker implements Marker, AdCallback {
    public static final String TAG = "LuckMarker";

    public final LuckListener listener;

    public LuckMarker(LuckListener listener) {
        this.listener = listener;
    }

    /**
     * Requests and clicks are only logged; the listener hears nothing about them.
     */
    @Override
    public void onRequest(String platform, String luckId) {
        Log.i(TAG, "request " + platform + " " + luckId);
    }

    @Override
    public void onFail(String platform, String luckId, String error) {
        Log.w(TAG, "error " + platform + " " + luckId + ": " + error);
        if (listener != null) {
            // A failed load and onAdClosedError both end in onError, so the listener can't tell
            // them apart.
            listener.onError();
        }
    }

    @Override
    public void onImpression(String platform, String luckId, String networkPlacementId, String adsourceId, String ecpm, String networkFirmId) {
        Log.i(TAG, "show " + platform + " " + luckId + " ecpm " + ecpm);
        if (listener != null) {
            // Success means the ad was shown, not loaded: an ad that loads but is never shown
            // never calls onSuccess.
            listener.onSuccess();
        }
    }

    @Override
    public void onClick(String platform, String luckId) {
        Log.i(TAG, "click " + platform + " " + luckId);
    }

    @Override
    public void onClose(String platform, String luckId) {
        Log.i(TAG, "close " + platform + " " + luckId);
        if (listener != null) {
            listener.onClose();
        }
    }

    public void onRewardClosed(int playStatus, String ecpm) {
        if (listener != null) {
            listener.onRewardClose(playStatus, ecpm);
        }
    }

    public void onAdClosedError() {
        if (listener != null) {
            listener.onError();
        }
    }
}
