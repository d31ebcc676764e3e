/*
 * Loads one native placement through the AnyThink SDK and draws it into container. load computes
 * the ad width, then either renders an ad the loader already holds or starts a request whose
 * NetworkListener calls renderAd on success. renderAd replaces the previous ad, attaches event and
 * dislike listeners, and builds either an express view or the self-render layout before prepare
 * binds the ad to adView. Impressions, clicks and failures go to marker. Any failure runs destroy,
 * which releases adView and currentAd but keeps nativeLoader for the next load.
 */
package ads.topon.nativead;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretec.kernel.KernelTool;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.cydetia.core.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.mediation.core.base.BaseAd;
import app.kernel.luck.ReportUtils;
import ad.mediation.price.CommonUtils;
import adkit.core.common.utils.AdUtils;

/**
 * Native ad: loads through the AnyThink SDK, then renders either an express ad or the
 * self-render layout into container, reporting each step to marker.
 */
public class ToponNativeRenderAd extends BaseAd {
    /**
     * Created once and reused by later loads; its NetworkListener is fixed when it is constructed.
     */
    public ATNative nativeLoader;
    /**
     * The ad fetched at the start of load; when it is null, renderAd asks the loader again.
     */
    public NativeAd loadedAd;
    /**
     * The ad now on screen; renderAd destroys it when a different ad takes its place.
     */
    public NativeAd currentAd;
    /**
     * The ATNativeAdView that prepare binds to; it is replaced on each render.
     */
    public ATNativeAdView adView;

    public String logTag = "ToponNative1";
    /**
     * Recomputed on every load and read again by the reload request in the impression listener.
     */
    public int adWidth, adHeight;

    @Override
    public void load() {
        try {
            if (marker != null) {
                marker.onRequest(CommonUtils.getStringById(R.string.tpn), placement.getLuckId());
            }

            // Each load records the attempt through ReportUtils before any request is made.
            ReportUtils.reportRecords();

            if (nativeLoader == null) {
                nativeLoader = new ATNative(context, placement.getLuckId(), new NetworkListener());
            }

            // Mode 0 fills the screen width less 20 dp, and any other mode uses 80% of it. For
            // example, a 1080 px screen in mode 1 gives 864 px. The height always wraps content.
            adWidth = widthMode == 0 ? (AdUtils.getScreenWidth(context) - AdUtils.dpToPx(20)) : (int) (AdUtils.getScreenWidth(context) * 0.8);
            adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

            // A ready ad is shown at once. Otherwise a request is made, and
            // NetworkListener.onNativeAdLoaded calls renderAd when it arrives.
            loadedAd = nativeLoader.getNativeAd();

            if (loadedAd != null) {
                Log.i(logTag, "NativeAd is ready to show.");
                renderAd();
            } else {
                Log.i(logTag, "NativeAd isn't ready to show, start to request.");

                // The count is committed before the request is made, and only on this path.
                KernelTool.commitReqCount();

                if (nativeLoader != null) {
                    // These extras are repeated in onAdImpressed, so change both together.
                    Map<String, Object> map = new HashMap<>();
                    map.put("key_width", adWidth);
                    map.put("tt_image_height", 0);
                    map.put("gdtad_height", ViewGroup.LayoutParams.WRAP_CONTENT);
                    nativeLoader.setLocalExtra(map);
                    // The result arrives later in NetworkListener; load returns at once.
                    nativeLoader.makeAdRequest();
                }
            }
        } catch (Exception e) {
            // Any failure tears down the view and reports the error, so the caller never waits on
            // a load that never started.
            destroy();
            // Here destroy runs before the error is reported, the opposite order to the
            // interstitial adapter.
            if (marker != null) {
                marker.onFail(CommonUtils.getStringById(R.string.tpn), placement.getLuckId(), e.getMessage());
            }
        }
    }

    /**
     * Uses loadedAd if set, otherwise whatever the loader now holds. It does nothing when neither
     * yields an ad.
     */
    public final void renderAd() {
        try {
            // With no loader there is nothing to fetch, so a renderAd before any load does
            // nothing.
            if (nativeLoader == null) {
                return;
            }
            NativeAd nativeAd;

            if (loadedAd != null) {
                nativeAd = loadedAd;
            } else {
                // Reached when called from NetworkListener after a request, where loadedAd is
                // null.
                nativeAd = nativeLoader.getNativeAd();
            }

            if (nativeAd != null) {
                // Rendering the same ad again keeps it alive; only a different previous ad is
                // destroyed.
                if (currentAd != null && currentAd != nativeAd) {
                    currentAd.destory();
                }
                currentAd = nativeAd;
                // Listeners go on before rendering so impressions and closes from this render are
                // reported.
                currentAd.setNativeEventListener(new NativeEventListener());
                // The dislike listener only removes the view and reports nothing to marker.
                currentAd.setDislikeCallbackListener(new DislikeListener());

                ATNativePrepareInfo prepareInfo = null;

                // Express ads render into a fresh view; others use the self-render layout
                if (currentAd.isNativeExpress()) {
                    // A new view on each render; the previous one is dropped when container is
                    // cleared below.
                    adView = new ATNativeAdView(context);
                    adView.removeAllViews();
                    if (adView.getParent() == null) {
                        if (container != null) {
                            container.removeAllViews();
                            // container is emptied first so that only one ad shows; the view takes
                            // adWidth and wraps its height.
                            container.addView(adView, new FrameLayout.LayoutParams(adWidth, adHeight));
                        }
                    }
                    // Express ads need no self-render view, so the second argument is null.
                    currentAd.renderAdContainer(adView, null);
                } else {
                    // The self-render path sets the adView field inside buildSelfRenderView, which
                    // prepare below relies on. The express path passes null prepare info.
                    prepareInfo = new ATNativePrepareInfo();
                    buildSelfRenderView(currentAd.getAdMaterial(), prepareInfo);
                }

                // For express ads prepareInfo stays null; for self-render it carries the title,
                // description, icon, click views and choice badge layout.
                currentAd.prepare(adView, prepareInfo);
            }
        } catch (Exception e) {
            destroy();
            if (marker != null) {
                marker.onFail(CommonUtils.getStringById(R.string.tpn), placement.getLuckId(), e.getMessage());
            }
        }
    }

    @Override
    public void destroy() {
        if (adView != null) {
            // The view is released before base cleanup. "destory" is the SDK's own spelling.
            adView.destory();
        }
        if (currentAd != null) {
            currentAd.destory();
        }
        super.destroy();
    }

    @SuppressLint("MissingInflatedId")
    public final void buildSelfRenderView(ATNativeMaterial material, ATNativePrepareInfo prepareInfo) {
        try {
            // This local adView is the inflated root that goes into container. The field
            // this.adView is the ATNativeAdView inside it.
            View adView = LayoutInflater.from(context).inflate(R.layout.tn_render_top, null, false);
            this.adView = adView.findViewById(R.id.atNativeAdView);
            // Passed to renderAdContainer as the ad's self-render view.
            RelativeLayout mSelfRenderView = adView.findViewById(R.id.mSelfRenderView);
            TextView custom_g_title = adView.findViewById(R.id.custom_g_title);

            FrameLayout custom_t_logo = adView.findViewById(R.id.custom_t_logo);
            TextView custom_t_desc = adView.findViewById(R.id.custom_t_desc);

            List<View> clickViewList = new ArrayList<>();
            // The whole self-render area is always clickable. Title, description and icon are
            // added only when present.
            clickViewList.add(mSelfRenderView);

            // Each text field follows one rule: when non-empty it is shown, registered with
            // prepareInfo and made clickable; otherwise it is GONE, so it takes no space.
            String title = material.getTitle();
            if (!TextUtils.isEmpty(title)) {
                custom_g_title.setText(title);
                prepareInfo.setTitleView(custom_g_title);
                clickViewList.add(custom_g_title);
                custom_g_title.setVisibility(View.VISIBLE);
            } else {
                custom_g_title.setVisibility(View.GONE);
            }

            String description = material.getDescriptionText();
            if (!TextUtils.isEmpty(description)) {
                custom_t_desc.setText(description);
                prepareInfo.setDescView(custom_t_desc);
                clickViewList.add(custom_t_desc);
                custom_t_desc.setVisibility(View.VISIBLE);
            } else {
                custom_t_desc.setVisibility(View.GONE);
            }

            View adIconView = material.getAdIconView();
            String iconImageUrl = material.getIconImageUrl();

            custom_t_logo.removeAllViews();
            // Created before the check, but used only on the URL branch.
            ATNativeImageView iconImageView = new ATNativeImageView(context);
            // An SDK-supplied icon view wins over the URL. With neither, INVISIBLE keeps the
            // icon's space so the layout does not shift.
            if (adIconView != null) {
                custom_t_logo.addView(adIconView);
                prepareInfo.setIconView(adIconView);
                clickViewList.add(adIconView);
                custom_t_logo.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(iconImageUrl)) {
                custom_t_logo.addView(iconImageView);
                iconImageView.setImage(iconImageUrl);
                prepareInfo.setIconView(iconImageView);
                clickViewList.add(iconImageView);
                custom_t_logo.setVisibility(View.VISIBLE);
            } else {
                custom_t_logo.setVisibility(View.INVISIBLE);
            }

            // The ad choice badge is 40×10 dp, pinned to the bottom right.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AdUtils.dpToPx(40), AdUtils.dpToPx(10));
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            prepareInfo.setChoiceViewLayoutParams(params);

            // The click list is set last, after every optional view has been added.
            prepareInfo.setClickViewList(clickViewList);

            // Binds the ad into the inner ATNativeAdView before the root is attached to container.
            currentAd.renderAdContainer(this.adView, mSelfRenderView);

            if (container != null) {
                container.removeAllViews();
                // container receives the inflated root rather than this.adView, so the whole
                // layout is shown.
                container.addView(adView);
            }
        } catch (Exception e) {
            // Errors here are logged and passed on, so renderAd reports them as an error.
            Log.e(logTag, String.valueOf(e.getMessage()));
            throw e;
        }
    }

    /**
     * Static, so it needs no adapter state. It just detaches the closed view, skipping one that is
     * already detached.
     */
    public static class DislikeListener extends ATNativeDislikeListener {
        @Override
        public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
            // For an express ad the parent is container; for self-render it is the inflated
            // layout, which stays in container.
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
        }
    }

    /**
     * Inner class so it can read marker, placement, adWidth and autoReload from the adapter.
     */
    public class NativeEventListener implements ATNativeEventListener {
        @Override
        public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
            Log.d(logTag, "onAdImpressed");

            if (marker != null) {
                marker.onImpression(CommonUtils.getStringById(R.string.tpn), placement.getLuckId(), entity.getNetworkPlacementId(), entity.getAdsourceId(), String.valueOf(entity.getEcpm()), String.valueOf(entity.getNetworkFirmId()));
            }
            // Price reporting runs even when marker is null.
            ReportUtils.reportPrice(3, String.valueOf(entity.getEcpm()));
            // Without autoReload the impression handling ends here.
            if (!autoReload) {
                return;
            }
            // Request another ad after each impression
            ATNative toponNative = new ATNative(context, placement.getLuckId(), null);
            Map<String, Object> map = new HashMap<>();
            // The same extras as in load, using adWidth from the last load.
            map.put("key_width", adWidth);
            map.put("tt_image_height", 0);
            map.put("gdtad_height", ViewGroup.LayoutParams.WRAP_CONTENT);
            toponNative.setLocalExtra(map);
            toponNative.makeAdRequest();
            // Counted like the request in load.
            KernelTool.commitReqCount();
        }

        @Override
        public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
            Log.d(logTag, "onAClick");

            if (marker != null) {
                marker.onClick(CommonUtils.getStringById(R.string.tpn), placement.getLuckId());
            }
        }

        @Override
        public void onAdVideoStart(ATNativeAdView view) {

        }

        @Override
        public void onAdVideoProgress(ATNativeAdView view, int progress) {

        }

        @Override
        public void onAdVideoEnd(ATNativeAdView view) {

        }
    }

    public class NetworkListener implements ATNativeNetworkListener {
        @Override
        public void onNativeAdLoaded() {
            Log.i(logTag, "onNativeAdLoaded");
            // Fired for the loader created in load, and hands off to renderAd.
            renderAd();
        }

        @Override
        public void onNativeAdLoadFail(AdError adError) {
            Log.i(logTag, "onNativeAdLoadFail:" + adError.getFullErrorInfo());
            // The view is torn down before the error is reported, as in the catch blocks.
            destroy();
            if (marker != null) {
                marker.onFail(CommonUtils.getStringById(R.string.tpn), placement.getLuckId(), adError.getFullErrorInfo());
            }
        }
    }
}
