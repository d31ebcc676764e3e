/*
 * Loads a native ad for one placement through the ATNative SDK and shows it in the inherited
 * container, reporting request, failure, impression and click to the marker when one is set.
 * load() first reuses an ad the loader already holds; otherwise it sends a request, and
 * NetworkListener calls renderAd() when that request succeeds. renderAd() chooses between the
 * SDK's express rendering and a self-rendered layout built by buildSelfRenderView(), then prepares
 * the ad on adView. The fields nativeLoader, loadedAd, currentAd and adView carry state between
 * these steps, and destroy() releases adView and currentAd. An exception thrown inside load() or
 * renderAd() ends in destroy() followed by onFail.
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
import android.widget.ImageView;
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
import com.anythink.nativead.api.ATNativePrepareExInfo;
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

public class ToponNativeAd extends BaseAd {
    public String logTag = "ToponNative";
    /**
     * Created once on the first load() and reused on later calls, so its listener stays bound to
     * this instance.
     */
    public ATNative nativeLoader;
    /**
     * Express path: a fresh view made in renderAd(). Self-rendered path: the view found in the
     * inflated layout.
     */
    public ATNativeAdView adView;
    /**
     * The ad now on screen; renderAd() destroys it only when a different ad replaces it.
     */
    public NativeAd currentAd;
    /**
     * Set by load() from the loader's cache; renderAd() prefers it over asking the loader again.
     */
    public NativeAd loadedAd;
    public int adWidth;
    public int adHeight;

    @Override
    public void load() {
        try {
            if (marker != null) {
                marker.onRequest(CommonUtils.getStringById(R.string.tpn), placement.getLuckId());
            }
            ReportUtils.reportRecords();
            if (null == nativeLoader) {
                nativeLoader = new ATNative(context, placement.getLuckId(), new NetworkListener());
            }
            // With widthMode 0 the ad spans the screen minus 20dp; any other mode uses 80% of the
            // screen. For example, a 1080px screen at density 3 gives 1080 - 60 = 1020 in mode 0,
            // or 864 otherwise.
            adWidth = widthMode == 0 ? AdUtils.getScreenWidth(context) - AdUtils.dpToPx(20.0F) : (int) (AdUtils.getScreenWidth(context) * 0.8);
            // The height is WRAP_CONTENT (-2), so the ad decides its own height.
            adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

            // A non-null result means an ad is already cached and can be shown without a network
            // request.
            loadedAd = nativeLoader.getNativeAd();
            if (null != loadedAd) {
                Log.i(logTag, "NativeAd is ready to show.");
                renderAd();
            } else {
                Log.i(logTag, "NativeAd isn't ready to show, start to request.");
                // The request is counted only on this network path, not when a cached ad is shown.
                KernelTool.commitReqCount();
                if (nativeLoader != null) {
                    Map<String, Object> localExtra = new HashMap<String, Object>();
                    localExtra.put("key_width", adWidth);
                    // These extras are sent with each request.
                    localExtra.put("tt_image_height", 0);
                    localExtra.put("gdtad_height", ViewGroup.LayoutParams.WRAP_CONTENT);
                    nativeLoader.setLocalExtra(localExtra);
                    nativeLoader.makeAdRequest();
                }
            }
        } catch (Exception ex) {
            // Releases whatever partial ad or view exists before the failure is reported.
            destroy();
            if (marker != null) {
                marker.onFail(CommonUtils.getStringById(R.string.tpn), placement.getLuckId(), ex.getMessage());
            }
        }
    }

    /**
     * Inner class, so its callbacks reach the outer marker, placement and fields. Success leads to
     * rendering, and failure leads to cleanup and onFail.
     */
    public class NetworkListener implements ATNativeNetworkListener {
        @Override
        public void onNativeAdLoaded() {
            Log.i(logTag, "onNativeAdLoaded");
            // loadedAd is still null after a request, so renderAd() takes the ad from
            // nativeLoader.
            renderAd();
        }

        @Override
        public void onNativeAdLoadFail(AdError adError) {
            Log.i(logTag, "onNativeAdLoadFail:" + adError.getFullErrorInfo());
            destroy();
            if (marker != null) {
                marker.onFail(CommonUtils.getStringById(R.string.tpn), placement.getLuckId(), adError.getFullErrorInfo());
            }

        }
    }

    public final void renderAd() {//渲染广告
        try{
            // Without a loader there is no source of ads, so rendering is skipped quietly.
            if (nativeLoader == null) {
                return;
            }
            NativeAd nativeAd = loadedAd != null ? loadedAd : nativeLoader.getNativeAd();
            if (nativeAd != null) {
                // Skips the destroy when the same ad is rendered again, so a live ad is not torn
                // down and then reused.
                if (currentAd != null && currentAd != nativeAd) {
                    currentAd.destory();
                }
                currentAd = nativeAd;
                // Listeners are attached on each render because each NativeAd object is new to
                // this instance.
                nativeAd.setNativeEventListener(new NativeEventListener());
                currentAd.setDislikeCallbackListener(new DislikeListener());
                ATNativePrepareInfo nativePrepareInfo = null;
                // Rendering ads
                if (nativeAd.isNativeExpress()) {
                    // A new view is made on each express render, so it has no parent yet and is
                    // attached whenever a container exists.
                    adView = new ATNativeAdView(context);
                    adView.removeAllViews();
                    if (adView.getParent() == null && container != null) {
                        // Clears any earlier ad so only one ad view stays in the container.
                        container.removeAllViews();
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
                        // 添加广告布局
                        container.addView(adView, params);
                    }
                    // The second argument is null because express ads bring their own layout.
                    nativeAd.renderAdContainer(adView, null);
                } else {
                    // Self-rendered ad: build the view from the ad's materials
                    nativePrepareInfo = new ATNativePrepareExInfo();
                    // This replaces adView with the view from the inflated layout and attaches
                    // that layout to the container. Exceptions inside it are logged and reported
                    // through onFail.
                    buildSelfRenderView(nativeAd.getAdMaterial(), nativePrepareInfo);
                }
                // For express ads nativePrepareInfo is still null. For self-rendered ads it
                // carries the title, icon, CTA, close and click views registered by
                // buildSelfRenderView().
                nativeAd.prepare(adView, nativePrepareInfo);
            }
        }catch (Exception ex) {
            destroy();
            if (marker != null) {
                marker.onFail(CommonUtils.getStringById(R.string.tpn), placement.getLuckId(), ex.getMessage());
            }
        }

    }

    public class NativeEventListener implements ATNativeEventListener {

        @Override
        public void onAdVideoEnd(ATNativeAdView view) {

        }

        @Override
        public void onAdVideoProgress(ATNativeAdView view, int progress) {

        }

        @Override
        public void onAdVideoStart(ATNativeAdView view) {

        }

        @Override
        public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
            // Clicks are reported to the marker under the same network label and placement id used
            // for requests.
            Log.d(logTag, "onAClick");
            if (marker != null) {
                marker.onClick(CommonUtils.getStringById(R.string.tpn), placement.getLuckId());
            }
        }

        @Override
        public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
            Log.d(logTag, "onAdImpressed");
            if (marker != null) {
                // Reports the network placement, ad source, eCPM and network id from the
                // impression info, with numbers turned into strings.
                marker.onImpression(CommonUtils.getStringById(R.string.tpn), placement.getLuckId(), entity.getNetworkPlacementId(), entity.getAdsourceId(), String.valueOf(entity.getEcpm()), String.valueOf(entity.getNetworkFirmId()));
            }
            //收益
            ReportUtils.reportPrice(3, String.valueOf(entity.getEcpm()));
            // When autoReload is set, each impression starts a request on a new local loader that
            // is separate from nativeLoader and has no network listener, and that request is
            // counted too.
            if (autoReload) {
                ATNative newLoader = new ATNative(context, placement.getLuckId(), null);
                Map<String, Object> localExtra = new HashMap<String, Object>();
                localExtra.put("key_width", adWidth);
                localExtra.put("tt_image_height", 0);
                localExtra.put("gdtad_height", ViewGroup.LayoutParams.WRAP_CONTENT);
                newLoader.setLocalExtra(localExtra);
                newLoader.makeAdRequest();
                KernelTool.commitReqCount();
            }
        }
    }

    /**
     * Static, so it uses only the view passed in: closing detaches the ad view from its parent.
     */
    public static class DislikeListener extends ATNativeDislikeListener {
        @Override
        public void onAdCloseButtonClick(ATNativeAdView nativeAdView, ATAdInfo entity) {
            // A view that is already detached has no parent, so a second close does nothing.
            if (nativeAdView.getParent() != null) {
                ViewGroup pGroup = (ViewGroup) nativeAdView.getParent();
                pGroup.removeView(nativeAdView);
            }
        }
    }

    @Override
    public void destroy() {
        if (adView != null) {
            // Both adView and currentAd are released before the base class cleanup. The fields
            // keep their references afterwards.
            adView.destory();
        }
        if (currentAd != null) {
            currentAd.destory();
        }
        super.destroy();
    }

    @SuppressLint("MissingInflatedId")
    public final void buildSelfRenderView(ATNativeMaterial material, ATNativePrepareInfo nativePrepareInfo) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.tr1, null, false);
            adView = view.findViewById(R.id.atNativeAdView);
            RelativeLayout mSelfRenderView = view.findViewById(R.id.mSelfRenderView);
            TextView mTitleView = view.findViewById(R.id.custom_g_title);
            ImageView mCloseView = view.findViewById(R.id.custom_g_dislike);
            FrameLayout mediaLayout = view.findViewById(R.id.custom_t_fl_video);
            FrameLayout mIconContainer = view.findViewById(R.id.custom_t_logo);
            TextView mDescView = view.findViewById(R.id.custom_t_desc);
            TextView mCtaView = view.findViewById(R.id.custom_t_btn);
            FrameLayout mShakeFrameLayout = view.findViewById(R.id.native_ad_shake_view_container);
            // Collects each shown asset so the SDK treats a tap on any of them as an ad click.
            List<View> clickViews = new ArrayList<View>();
            String title = material.getTitle();
            // Each text asset follows the same pattern: if present it is shown, registered and
            // made clickable; if empty it is GONE so it takes no space.
            if (!TextUtils.isEmpty(title)) {
                mTitleView.setText(title);
                nativePrepareInfo.setTitleView(mTitleView);
                clickViews.add(mTitleView);
                mTitleView.setVisibility(View.VISIBLE);
            } else {
                mTitleView.setVisibility(View.GONE);
            }
            String descText = material.getDescriptionText();
            if (!TextUtils.isEmpty(descText)) {
                mDescView.setText(descText);
                nativePrepareInfo.setDescView(mDescView);
                clickViews.add(mDescView);
                mDescView.setVisibility(View.VISIBLE);
            } else {
                mDescView.setVisibility(View.GONE);
            }
            View adIconView = material.getAdIconView();
            String iconUrl = material.getIconImageUrl();
            mIconContainer.removeAllViews();
            ATNativeImageView mIconImage = new ATNativeImageView(context);
            // The network's own icon view is preferred; a URL icon is loaded into an
            // ATNativeImageView only when no icon view exists.
            if (adIconView != null) {
                mIconContainer.addView(adIconView);
                nativePrepareInfo.setIconView(adIconView);
                clickViews.add(adIconView);
                mIconContainer.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(iconUrl)) {
                mIconContainer.addView(mIconImage);
                mIconImage.setImage(iconUrl);
                nativePrepareInfo.setIconView(mIconImage);
                clickViews.add(mIconImage);
                mIconContainer.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the icon's space in the layout is kept.
                mIconContainer.setVisibility(View.INVISIBLE);
            }
            String ctaText = material.getCallToActionText();
            if (!TextUtils.isEmpty(ctaText)) {
                mCtaView.setText(ctaText);
                nativePrepareInfo.setCtaView(mCtaView);
                clickViews.add(mCtaView);
                mCtaView.setVisibility(View.VISIBLE);
            } else {
                mCtaView.setVisibility(View.GONE);
            }

            View videoView = material.getAdMediaView(mediaLayout);
            final int imageHeight = material.getMainImageHeight();
            final int imageWidth = material.getMainImageWidth();
            // For example, a 1080px screen at density 3 gives 1080 - 30 = 1050.
            final int defaultWidth = (context.getResources().getDisplayMetrics().widthPixels - AdUtils.dpToPx(10.0F));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A landscape image keeps its aspect ratio: a 1280x720 image gives 1050 * 720 / 1280 =
            // 590 with integer division. Portrait, square or unknown sizes use a 600:1024 box
            // instead, for example 1050 * 600 / 1024 = 615.
            if (imageHeight > 0 && imageWidth > imageHeight) {
                params.width = defaultWidth;
                params.height = defaultWidth * imageHeight / imageWidth;
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = (defaultWidth * 600 / 1024);
            }
            mediaLayout.removeAllViews();
            if (videoView != null) {
                // A View can have only one parent, and addView would throw if the media view were
                // still attached elsewhere.
                if (videoView.getParent() != null) {
                    ((ViewGroup) videoView.getParent()).removeView(videoView);
                }
                params.gravity = Gravity.CENTER;
                videoView.setLayoutParams(params);
                mediaLayout.addView(videoView, params);
                clickViews.add(videoView);
                mediaLayout.setVisibility(View.VISIBLE);
            } else {
                String mainImageUrl = material.getMainImageUrl();
                if (!TextUtils.isEmpty(mainImageUrl)) {
                    ATNativeImageView mainImage = new ATNativeImageView(context);
                    mainImage.setImage(material.getMainImageUrl());
                    mainImage.setLayoutParams(params);
                    mediaLayout.addView(mainImage, params);
                    nativePrepareInfo.setMainImageView(mainImage);
                    clickViews.add(mainImage);
                    mediaLayout.setVisibility(View.VISIBLE);
                } else {
                    mediaLayout.removeAllViews();
                    mediaLayout.setVisibility(View.GONE);
                }
            }

            int tt_shake_width = AdUtils.dpToPx(100.0F);
            int tt_shake_height = AdUtils.dpToPx(100.0F);
            // The shake view is 100dp square and is shown only if the network supplies one and the
            // layout contains its container.
            View shakeView = material.getShakeView(tt_shake_width, tt_shake_height, null);
            if (shakeView != null && mShakeFrameLayout != null) {
                mShakeFrameLayout.setVisibility(View.VISIBLE);
                mShakeFrameLayout.removeAllViews();
                FrameLayout.LayoutParams shakeParams = new FrameLayout.LayoutParams(tt_shake_width, tt_shake_height);
                shakeParams.gravity = Gravity.CENTER;
                mShakeFrameLayout.addView(shakeView, shakeParams);
            }

            // The ad-choice badge is 40x10dp, placed in the bottom-right corner.
            FrameLayout.LayoutParams adChoiceLp = new FrameLayout.LayoutParams(
                    AdUtils.dpToPx(40.0F), AdUtils.dpToPx(10.0F));
            adChoiceLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            nativePrepareInfo.setChoiceViewLayoutParams(adChoiceLp);
            nativePrepareInfo.setCloseView(mCloseView);
            nativePrepareInfo.setClickViewList(clickViews);
            // Only the CTA button gets the creative click list, separate from the general click
            // views above.
            if (nativePrepareInfo instanceof ATNativePrepareExInfo) {
                //Setup Creative button to receive click events
                List<View> ctaViews = new ArrayList<View>();
                ctaViews.add(mCtaView);
                ATNativePrepareExInfo atNativePrepareExInfo = ((ATNativePrepareExInfo) nativePrepareInfo);
                atNativePrepareExInfo.setCreativeClickViewList(ctaViews);
            }
            // mSelfRenderView is the part of the layout the SDK renders into; adView was
            // reassigned above to the layout's own ATNativeAdView.
            currentAd.renderAdContainer(adView, mSelfRenderView);
            if (container != null) {
                // The inflated root replaces any earlier ad, so renderAd() later prepares the
                // adView that is inside it.
                container.removeAllViews();
                container.addView(view);
            }
        } catch (Exception ex) {
            // String.valueOf keeps a null message from failing the log call; rethrowing lets
            // renderAd() run destroy() and onFail.
            Log.e(logTag, String.valueOf(ex.getMessage()));
            throw ex;
        }
    }

}
