/*
 * Loads a TopOn native ad for the placement's id, shows it in the shared container and sends
 * request, failure, impression and click events to marker. load() reports the request, then either
 * shows an ad that nativeLoader already holds or sends a new request; when that request succeeds,
 * NetworkListener calls renderAd(). renderAd() swaps in the new ad and attaches its event and
 * dislike listeners. It then lets the SDK draw an express ad into a fresh ATNativeAdView, or
 * builds a self-rendered layout through buildSelfRenderView, and finally calls prepare. An
 * exception in load or render destroys adView and currentAd and reports a failure.
 */
package ads.sdk.core.topon;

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
 * TopOn native ad: loads, renders (express or self-rendered) and reports events.
 */
public class TopOnNativeAd extends BaseAd {
    /**
     * The ad currently bound to the views; renderAd destroys the previous one when a different ad
     * replaces it, and destroy() releases it.
     */
    public NativeAd currentAd;
    /**
     * Width in pixels computed in load(); it is sent as the request's "key_width" and used as the
     * express view's layout width.
     */
    public int adWidth;
    public int adHeight;
    /**
     * Set by renderAd for express ads or by buildSelfRenderView from the inflated layout; prepare
     * uses whichever was set last.
     */
    public ATNativeAdView adView;
    /**
     * Created on the first load and reused, so later loads can pick up an ad it has already
     * cached.
     */
    public ATNative nativeLoader;
    /**
     * Ad found ready in load(); renderAd prefers it over asking the loader again.
     */
    public NativeAd loadedAd;
    public String logTag = "ToponNative3";

    public class NetworkListener implements ATNativeNetworkListener {
        @Override
        public void onNativeAdLoaded() {
            Log.i(logTag, "onNativeAdLoaded");
            // When the request was sent, loadedAd was null, so renderAd takes the newly delivered
            // ad from nativeLoader.
            renderAd();
        }

        @Override
        public void onNativeAdLoadFail(AdError adError) {
            Log.i(logTag, "onNativeAdLoadFail:" + adError.getFullErrorInfo());
            // Views and the ad are released before the failure is reported.
            destroy();
            if (marker != null) {
                marker.onFail(CommonUtils.getStringById(R.string.tpn),
                        placement.getLuckId(), adError.getFullErrorInfo());
            }
        }
    }
    public class AdEventListener implements ATNativeEventListener {
        @Override
        public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
            Log.d(logTag, "onAdImpressed");
            if (marker != null) {
                marker.onImpression(CommonUtils.getStringById(R.string.tpn), placement.getLuckId(),
                        atAdInfo.getNetworkPlacementId(), atAdInfo.getAdsourceId(),
                        String.valueOf(atAdInfo.getEcpm()),
                        String.valueOf(atAdInfo.getNetworkFirmId()));
            }
            ReportUtils.reportPrice(3, String.valueOf(atAdInfo.getEcpm()));
            // When autoReload is set, each impression starts a new request with the same extras as
            // load() and counts it with KernelTool.
            if (autoReload) {
                ATNative newLoader = new ATNative(context, placement.getLuckId(), null);
                Map<String, Object> localExtra = new HashMap<>();
                localExtra.put("key_width", adWidth);
                localExtra.put("tt_image_height", 0);
                localExtra.put("gdtad_height", ViewGroup.LayoutParams.WRAP_CONTENT);
                newLoader.setLocalExtra(localExtra);
                newLoader.makeAdRequest();
                KernelTool.commitReqCount();
            }
        }

        @Override
        public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
            Log.d(logTag, "onAClick");
            if (marker != null) {
                marker.onClick(CommonUtils.getStringById(R.string.tpn), placement.getLuckId());
            }
        }

        @Override
        public void onAdVideoStart(ATNativeAdView atNativeAdView) {

        }

        @Override
        public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {

        }

        @Override
        public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

        }
    }

    /**
     * Static, so it holds no reference to this ad object; closing removes the ad view from
     * whatever parent holds it.
     */
    public static class DislikeListener extends ATNativeDislikeListener {
        @Override
        public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
            // Skips removal for a view that was never attached or was already removed.
            if (atNativeAdView.getParent() != null) {
                ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
            }
        }
    }
    @Override
    public void load() {
        // Any exception below becomes destroy() plus an onFail carrying the exception message.
        try {
            //加载之前回调加载数据
            if (marker != null) {
                marker.onRequest(CommonUtils.getStringById(R.string.tpn), placement.getLuckId());
            }
            ReportUtils.reportRecords();
            // Reused across calls, so getNativeAd() can return an ad cached by an earlier request.
            if (nativeLoader == null) {
                nativeLoader = new ATNative(context, placement.getLuckId(), new NetworkListener());
            }

            // render mode 0: screen width minus margins, otherwise 80% of the screen width
            adWidth = widthMode == 0 ? AdUtils.getScreenWidth(context) - AdUtils.dpToPx(20) : (int) (AdUtils.getScreenWidth(context) * 0.8);
            // Example for the width above: on a 1080 px screen with widthMode 0 and dpToPx(20)
            // returning 60, adWidth is 1020; any other mode gives (int)(1080 * 0.8) = 864. The
            // height stays WRAP_CONTENT, so the express view follows its content.
            adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

            // A non-null result means an ad is already cached and can be shown without a new
            // request.
            loadedAd = nativeLoader.getNativeAd();
            if (loadedAd != null) {
                //广告素材已缓存
                Log.i(logTag, "NativeAd is ready to show.");
                renderAd();
            } else {
                Log.i(logTag, "NativeAd isn't ready to show, start to request.");
                // Counted only when a request is sent, not when a cached ad is shown.
                KernelTool.commitReqCount();
                if (nativeLoader != null) {
                    Map<String, Object> localExtra = new HashMap<>();
                    localExtra.put("key_width", adWidth);
                    localExtra.put("tt_image_height", 0);
                    localExtra.put("gdtad_height", ViewGroup.LayoutParams.WRAP_CONTENT);
                    nativeLoader.setLocalExtra(localExtra);
                    nativeLoader.makeAdRequest();
                }
            }
        } catch (Exception e) {
            destroy();
            if (marker != null) {
                marker.onFail(CommonUtils.getStringById(R.string.tpn),
                        placement.getLuckId(), e.getMessage());
            }
        }
    }

    public final void renderAd() {
        try {
            if (nativeLoader == null) {
                return;
            }
            // If neither a cached nor a delivered ad exists, nothing is rendered and no callback
            // fires.
            NativeAd nativeAd = loadedAd != null ? loadedAd : nativeLoader.getNativeAd();
            if (nativeAd != null) {
                // Only a different previous ad is destroyed; rendering the same instance again
                // keeps it alive.
                if (currentAd != null && currentAd != nativeAd) {
                    currentAd.destory();
                }
                currentAd = nativeAd;
                currentAd.setNativeEventListener(new AdEventListener());
                currentAd.setDislikeCallbackListener(new DislikeListener());

                // Stays null for express ads, so prepare gets no title, icon or click-view mapping
                // for them.
                ATNativePrepareInfo atPrepareInfo = null;
                if (currentAd.isNativeExpress()) {
                    adView = new ATNativeAdView(context);
                    adView.removeAllViews();
                    // The new view has no parent, so the container is cleared and the view is
                    // added at adWidth by adHeight. With a null container the ad is still rendered
                    // but not shown anywhere.
                    if (adView.getParent() == null && container != null) {
                        container.removeAllViews();
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);
                        container.addView(adView, layoutParams);
                    }
                    currentAd.renderAdContainer(adView, null);
                } else {
                    atPrepareInfo = new ATNativePrepareInfo();
                    //custom rendering efforts
                    buildSelfRenderView(nativeAd.getAdMaterial(), atPrepareInfo);
                }
                // Runs for both modes, after adView has been set either above or inside
                // buildSelfRenderView.
                currentAd.prepare(adView, atPrepareInfo);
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
            adView.destory();
        }
        if (currentAd != null) {
            currentAd.destory();
        }
        // The view and the ad are released first; base-class cleanup runs last.
        super.destroy();
    }

    @SuppressLint("MissingInflatedId")
    public final void buildSelfRenderView(ATNativeMaterial atNativeMaterial, ATNativePrepareInfo atPrepareInfo) {
        // Errors here are logged and passed on, so renderAd reports them as a load failure.
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent; the whole tree is later added to container, while adView
            // and mSelfRenderView are views inside it.
            View selfRenderView = inflater.inflate(R.layout.tn_render_other, null, false);
            adView = selfRenderView.findViewById(R.id.atNativeAdView);
            RelativeLayout mSelfRenderView = selfRenderView.findViewById(R.id.mSelfRenderView);
            TextView mTitle = selfRenderView.findViewById(R.id.custom_g_title);
            FrameLayout mAdLogo = selfRenderView.findViewById(R.id.custom_t_logo);

            // clickViews config
            List<View> clickViews = new ArrayList<>();
            // The root self-render layout is always clickable; the title and icon are added only
            // when they are shown.
            clickViews.add(mSelfRenderView);
            String title = atNativeMaterial.getTitle();
            // An empty title hides the text view and leaves it out of the prepare info.
            if (!TextUtils.isEmpty(title)) {
                mTitle.setText(title);
                atPrepareInfo.setTitleView(mTitle);
                clickViews.add(mTitle);
                mTitle.setVisibility(View.VISIBLE);
            } else {
                mTitle.setVisibility(View.GONE);
            }

            View adIconView = atNativeMaterial.getAdIconView();
            String iconURL = atNativeMaterial.getIconImageUrl();
            mAdLogo.removeAllViews();

            // Created up front but attached only when the material has an icon URL and no icon
            // view.
            ATNativeImageView atNativeImageView = new ATNativeImageView(context);

            //add logo view
            if (adIconView != null) {
                // An icon view supplied by the SDK takes priority over loading the icon URL.
                mAdLogo.addView(adIconView);
                atPrepareInfo.setIconView(adIconView);
                clickViews.add(adIconView);
                mAdLogo.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(iconURL)) {
                mAdLogo.addView(atNativeImageView);
                atNativeImageView.setImage(iconURL);
                atPrepareInfo.setIconView(atNativeImageView);
                clickViews.add(atNativeImageView);
                mAdLogo.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the logo's space in the layout.
                mAdLogo.setVisibility(View.INVISIBLE);
            }

            // Logo
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AdUtils.dpToPx(40), AdUtils.dpToPx(10));
            // Places the ad-choice view, 40 by 10 dp, in the bottom-right corner.
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            atPrepareInfo.setChoiceViewLayoutParams(layoutParams);

            atPrepareInfo.setClickViewList(clickViews);
            // Renders into the self-render layout inside adView; the inflated root then replaces
            // anything previously shown in container.
            currentAd.renderAdContainer(adView, mSelfRenderView);
            if (container != null) {
                container.removeAllViews();
                container.addView(selfRenderView);
            }
        } catch (Exception e) {
            Log.e(logTag, String.valueOf(e.getMessage()));
            // Rethrown so that renderAd's handler destroys the ad and reports onFail.
            throw e;
        }
    }
}
