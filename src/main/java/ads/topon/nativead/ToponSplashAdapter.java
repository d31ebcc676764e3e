package ads.topon.nativead;

import android.util.Log;

import com.lorretec.kernel.KernelTool;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.cydetia.core.R;

import java.util.HashMap;

import adkit.core.common.utils.AdUtils;
import ads.mediation.core.base.BaseAd;
import app.kernel.luck.ReportUtils;
import base.text.format.builder.LogPrefixBuilder;
import ad.mediation.price.CommonUtils;

/**
 * Loads a splash ad for the placement's luck id and shows it in the inherited container. It
 * reports request, failure, impression and close to the marker when one is set. Every failure path
 * and the dismissal end in destroy.
 */
public class ToponSplashAdapter extends BaseAd {

    /**
     * Tag shared by the log lines of the adapter and its listener.
     */
    public String TAG = "ToponSplash";

    /**
     * Created lazily by load and reused across calls until destroy releases it and sets it back to
     * null.
     */
    public ATSplashAd splashAd;

    // How long the splash ad may take to load before it times out.
    public int TIMEOUT = 5000;

    /**
     * Either shows an ad that is already ready in the instance or starts a request whose result
     * arrives in SplashListener.
     */
    @Override
    public void load() {
        try {

            if (marker != null) {
                // The request is reported before any SDK call, so any failure from the same load
                // is reported after it.
                marker.onRequest(CommonUtils.getStringById(R.string.tpn), placement.getLuckId());
            }
            ReportUtils.reportRecords();
            if (splashAd == null) {
                // Built only once; the listener is an inner instance so callbacks reach this
                // adapter's marker, container and destroy.
                splashAd = new ATSplashAd(context, placement.getLuckId(), new SplashListener(), TIMEOUT, "");
            }
            if (splashAd.isAdReady()) {
                Log.i(TAG, "SplashAd is ready to show.");
                if (splashAd != null) {
                    if (container != null) {
                        container.removeAllViews();
                        splashAd.show(context, container);
                        // Clearing the container lets the ad be shown into it only once;
                        // onAdLoaded then finds it null and skips a second show.
                        container = null;
                    }
                }
            } else {
                Log.i(TAG, "SplashAd isn't ready to show, start to request.");
                HashMap<String, Object> customMap = new HashMap<>();
                // Width is screen width plus 100 dp; if dpToPx(100) returns 300 on a
                // 1080-pixel-wide screen, 1380 is sent.
                customMap.put("key_width", context.getResources().getDisplayMetrics().widthPixels + AdUtils.dpToPx(100));
                // Height is status bar height plus the same 100 dp, not the screen height.
                customMap.put("key_height", AdUtils.getStatusBarHeight(context) + AdUtils.dpToPx(100));
                splashAd.setLocalExtra(customMap);
                splashAd.loadAd();
                // Counted only when a network request is started, not when a ready ad is shown.
                KernelTool.commitReqCount();
            }
        } catch (Exception e) {
            if (marker != null) {
                // Any exception thrown during load, including from the SDK, is reported as a
                // failure with its message.
                marker.onFail(CommonUtils.getStringById(R.string.tpn), placement.getLuckId(), e.getMessage());
            }
            // Releasing the ad means the next load builds a new instance.
            destroy();
        }
    }

    @Override
    public void destroy() {
        if (splashAd != null) {
            splashAd.onDestory();
            splashAd = null;
        }
        super.destroy();
    }

    public class SplashListener implements ATSplashAdListener {
        @Override
        public void onAdLoaded(boolean isTimeout) {
            Log.d(TAG, "onAdLoaded...");
            if (isTimeout) {
                if (marker != null) {
                    marker.onFail(CommonUtils.getStringById(R.string.tpn), placement.getLuckId(), "ad timeout");
                }
                ToponSplashAdapter.this.destroy();
                return;
            }

            if (splashAd != null) {
                // A null container means the ad was already shown or none was supplied, so nothing
                // is displayed.
                if (container != null) {
                    container.removeAllViews();
                    splashAd.show(context, container);
                    container = null;
                }
            }
        }

        @Override
        public void onAdLoadTimeout() {
            Log.i(TAG, "开屏广告加载超时.......");
            if (marker != null) {
                marker.onFail(CommonUtils.getStringById(R.string.tpn), placement.getLuckId(), "timeout");
            }
            // Timeout, error and dismissal all release the ad through the outer destroy, not the
            // listener's own.
            ToponSplashAdapter.this.destroy();
        }

        @Override
        public void onNoAdError(AdError adError) {
            Log.d(TAG, LogPrefixBuilder.begin("开屏广告加载错误......").append(adError.getFullErrorInfo()).toString());
            if (marker != null) {
                marker.onFail(CommonUtils.getStringById(R.string.tpn), placement.getLuckId(), adError.getFullErrorInfo());
            }
            ToponSplashAdapter.this.destroy();
        }

        @Override
        public void onAdShow(ATAdInfo entity) {
            Log.d(TAG, "onAdShow...");
            if (marker != null) {
                marker.onImpression(CommonUtils.getStringById(R.string.tpn), placement.getLuckId(), entity.getNetworkPlacementId(), entity.getAdsourceId(), String.valueOf(entity.getEcpm()), String.valueOf(entity.getNetworkFirmId()));
            }
            // The eCPM reported here is the same value passed to the marker as a string.
            ReportUtils.reportPrice(1, String.valueOf(entity.getEcpm()));
            // A further request is made only when the kernel switch returns 1 and preload is set.
            // It uses a separate instance with no listener that is not stored in splashAd.
            if (KernelTool.getKSplashSwitch() == 1) {
                if (preload) {
                    //重新预加载开屏广告
                    ATSplashAd preloadAd = new ATSplashAd(context, placement.getLuckId(), null);
                    HashMap<String, Object> customMap = new HashMap<>();
                    customMap.put("key_width", context.getResources().getDisplayMetrics().widthPixels + AdUtils.dpToPx(100));
                    customMap.put("key_height", AdUtils.getStatusBarHeight(context) + AdUtils.dpToPx(100));
                    preloadAd.setLocalExtra(customMap);
                    preloadAd.loadAd();
                    KernelTool.commitReqCount();
                }
            }
        }

        @Override
        public void onAdClick(ATAdInfo entity) {
            Log.d(TAG, "onAdClick...");
        }

        @Override
        public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo) {
            Log.d(TAG, "onAdDismiss...");
            if (marker != null) {
                // Dismissal is the only callback that reports a close, and it ends in the same
                // release as the failures.
                marker.onClose(CommonUtils.getStringById(R.string.tpn), placement.getLuckId());
            }
            ToponSplashAdapter.this.destroy();
        }
    }

}
