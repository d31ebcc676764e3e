/*
 * Turns one LoadParams into one ad load. execute() wraps the listener in a fresh LuckMarker and
 * picks an adapter class from the model's position id. init() then passes every adapter the same
 * arguments before load() is called, and the adapter's events reach the listener only through that
 * LuckMarker.
 */
package luck.ad.mediation.loader;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.cydetia.core.listener.LuckListener;
import com.lorretec.kernel.KernelTool;
import com.lorretec.kernel.model.KernelLuckModel;

import ads.mediation.core.base.BaseAd;
import ads.mediation.core.topon.ToponInterstitialAd;
import ads.mediation.platform.topon.RewardVideoAd;
import ads.sdk.core.nativead.TopOnNativeAd;
import ads.topon.nativead.ToponNativeAd;
import ads.topon.nativead.ToponNativeInterstitial;
import ads.topon.nativead.ToponNativeRenderAd;
import ads.topon.nativead.ToponSplashAdapter;

/**
 * Loads one ad of a kernel placement: picks the adapter for the placement's position id, and hands
 * the adapter's events on to the caller's LuckListener.
 */
public class AdLoader {
    public static final String TAG = "AdLoader";

    /**
     * activity and model are fixed at construction. The other fields are set afterwards and read
     * when execute runs, so fill them in before calling it.
     */
    public static class LoadParams {
        public final Activity activity;
        public final KernelLuckModel model;
        /** Load the next ad ahead (full-screen ads) or after each impression (native ads). */
        public boolean ifOptLoad;
        /**
         * May stay null; LuckMarker then only logs.
         */
        public LuckListener listener;
        /** Where a native or splash ad is shown; null for full-screen ads. */
        public ViewGroup container;
        public int count;
        public int expiredTime;

        public LoadParams(Activity activity, KernelLuckModel model) {
            this.activity = activity;
            this.model = model;
        }
    }

    public final LoadParams params;

    public AdLoader(LoadParams params) {
        this.params = params;
    }

    public void execute() {
        KernelLuckModel model = params.model;
        LuckMarker events = new LuckMarker(params.listener);
        // With no model or no activity, onFail reaches the listener's onError at once, before
        // execute returns, and nothing is loaded.
        if (model == null || params.activity == null) {
            Log.w(TAG, "no placement to load");
            events.onFail("", "", "no placement");
            return;
        }
        String position = model.getPositionId();
        // The constant is on the left of equals, so a null position id matches no branch and ends
        // in the interstitial branch.
        if (KernelTool.KERNEL_LUCK_SPLASH.equals(position)) {
            init(new ToponSplashAdapter(), events).load();
        } else if (KernelTool.KERNEL_LUCK_REWARDVIDEO.equals(position) || KernelTool.KERNEL_LUCK_DEFAULT_REWARDVIDEO.equals(position)) {
            init(new RewardVideoAd(), events).load();
        } else if (KernelTool.KERNEL_NATIVE_RENDER.equals(position)) {
            // without a container the self-rendered native ad is shown as an interstitial
            if (params.container == null) {
                init(new ToponNativeInterstitial(), events).load();
            } else {
                init(new ToponNativeRenderAd(), events).load();
            }
        } else if (KernelTool.KERNEL_NATIVE_RENDER2.equals(position)) {
            init(new TopOnNativeAd(), events).load();
        } else if (KernelTool.KERNEL_NATIVE_CS_RENDER.equals(position)) {
            // Written fully qualified because its simple name matches the imported TopOnNativeAd
            // from another package.
            init(new ads.sdk.core.topon.TopOnNativeAd(), events).load();
        } else if (KernelTool.KERNEL_LUCK_NATIVE.equals(position) || KernelTool.KERNEL_LUCK_DEFAULT_NATIVE.equals(position)) {
            init(new ToponNativeAd(), events).load();
        } else {
            // interstitials and full-screen videos
            init(new ToponInterstitialAd(), events).load();
        }
    }

    private BaseAd init(BaseAd ad, LuckMarker events) {
        // container stays null for full-screen ads. Every adapter gets the same arguments:
        // ifOptLoad fills two of them and the literal 0 fills one.
        ad.init(params.activity, params.model, events, params.container, 0, params.ifOptLoad, params.ifOptLoad);
        return ad;
    }
}
