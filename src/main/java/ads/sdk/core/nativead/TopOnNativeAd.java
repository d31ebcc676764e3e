/*
 * Loads a native ad through an ATNative loader and places it in the shared container, following
 * the BaseAd lifecycle. load creates the loader once with a NetworkListener and sets the ad width.
 * It then renders an ad the loader already holds, or requests one, and onNativeAdLoaded later
 * calls renderAd. renderAd draws express ads into a fresh ATNativeAdView and builds self-rendered
 * ones from one of eight random layouts in buildSelfRenderView, then prepares the ad with the
 * shared adView. AdEventListener reports impressions and clicks to marker, and failures call
 * destroy followed by marker.onFail.
 */
package ads.sdk.core.nativead;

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

public class TopOnNativeAd extends BaseAd {
    /**
     * Used as the log tag by this class and both inner listener classes.
     */
    public String logTag = "ToponNative2";

    @Override
    public void load() {
        try {
            if (marker != null) {
                // The request is reported before any SDK work, so a later exception gives marker a
                // request followed by onFail.
                marker.onRequest(CommonUtils.getStringById(R.string.tpn), placement.getLuckId());
            }
            ReportUtils.reportRecords();
            // Created only on the first load and reused afterwards, so the NetworkListener built
            // here receives every later request result.
            if (nativeLoader == null) {
                nativeLoader = new ATNative(context, placement.getLuckId(), new NetworkListener());
            }

            // widthMode为0时为屏宽减去20dp，否则取屏宽的80%
            if (widthMode == 0) {
                // Example with a 1080px screen at density 3: dpToPx(20) is 60, giving 1020; with
                // any other widthMode it is (int)(1080 * 0.8) = 864.
                adWidth = AdUtils.getScreenWidth(context) - AdUtils.dpToPx(20);
            } else {
                adWidth = (int) (AdUtils.getScreenWidth(context) * 0.8);
            }
            // WRAP_CONTENT, so only the width is fixed when the express view is added to the
            // container.
            adHeight = FrameLayout.LayoutParams.WRAP_CONTENT;

            // If the loader already holds an ad, it is kept in loadedAd and rendered at once
            // without a new request.
            loadedAd = nativeLoader.getNativeAd();
            if (loadedAd != null) {
                Log.i(logTag, "NativeAd is ready to show.");
                renderAd();
                return;
            }

            Log.i(logTag, "NativeAd isn't ready to show, start to request.");
            // The request count is committed only on this path, where a network request is
            // actually made.
            KernelTool.commitReqCount();
            if (nativeLoader != null) {
                Map<String, Object> localMap = new HashMap<>();
                // These local extras pass the computed width and fixed height hints;
                // AdEventListener sends the same three keys on reload.
                localMap.put("key_width", adWidth);
                localMap.put("tt_image_height", 0);
                localMap.put("gdtad_height", FrameLayout.LayoutParams.WRAP_CONTENT);

                nativeLoader.setLocalExtra(localMap);
                nativeLoader.makeAdRequest();
            }
        } catch (Exception e) {
            // Any exception, including one from building the loader, tears down the view and ad
            // before marker hears the exception message.
            destroy();
            if (marker != null)
                marker.onFail(CommonUtils.getStringById(R.string.tpn), placement.getLuckId(), e.getMessage());
        }
    }

    /**
     * adWidth and adHeight are set in load and read by renderAd and the reload extras; before load
     * they are 0.
     */
    public int adWidth;
    public int adHeight;
    /**
     * loadedAd is assigned only in load, while currentAd is the ad on screen, which is destroyed
     * when replaced or in destroy.
     */
    public NativeAd loadedAd;
    public NativeAd currentAd;
    /**
     * For express ads this is created in renderAd, for self-rendered ads it is taken from the
     * inflated layout; prepare and destroy use it either way.
     */
    public ATNativeAdView adView;

    public final void renderAd() {
        try {
           // Returns quietly when load has not yet created the loader.
           if (nativeLoader==null){return;}
            // Prefers the ad cached by load. From onNativeAdLoaded, loadedAd is still null,
            // so the ad is taken from the loader instead.
            NativeAd nativeAd = loadedAd != null ? loadedAd : nativeLoader.getNativeAd();
            if (nativeAd != null) {
                // The old ad is destroyed only if it is a different object, so rendering the same
                // ad again keeps it alive.
                if (currentAd != null && currentAd != nativeAd) {
                    currentAd.destory();
                }
                currentAd = nativeAd;
                // New listeners are attached on each render, bound to this instance's marker and
                // placement.
                currentAd.setNativeEventListener(new AdEventListener());
                currentAd.setDislikeCallbackListener(new DislikeListener());
                ATNativePrepareInfo nativePrepareInfo = null;
                if (nativeAd.isNativeExpress()) {
                    adView = new ATNativeAdView(context);
                    adView.removeAllViews();
                    // adView was just created, so its parent is null and it is added only when a
                    // container exists, sized adWidth by adHeight.
                    if (adView.getParent() == null&&container!=null) {
                        container.removeAllViews();
                        container.addView(adView, new FrameLayout.LayoutParams(adWidth, adHeight));
                    }
                    nativeAd.renderAdContainer(adView, null);
                } else {
                    nativePrepareInfo = new ATNativePrepareInfo();
                    buildSelfRenderView(nativeAd.getAdMaterial(), nativePrepareInfo);
                }
                // nativePrepareInfo stays null for express ads; self-rendered ads pass the info
                // filled in buildSelfRenderView.
                nativeAd.prepare(adView, nativePrepareInfo);
            }
        } catch (Exception e) {
            // Exceptions rethrown from buildSelfRenderView also land here.
            destroy();
            if (marker != null)
                marker.onFail(CommonUtils.getStringById(R.string.tpn), placement.getLuckId(), e.getMessage());
        }
    }

    @Override
    public void destroy() {
        // The view is released first, then the ad, then the base state.
        if (adView != null) {
            adView.destory();
        }
        if (currentAd != null) {
            currentAd.destory();
        }
        super.destroy();
    }
    @SuppressLint("MissingInflatedId")
    public final void buildSelfRenderView(ATNativeMaterial nativeAd, ATNativePrepareInfo nativePrepareInfo) {
        try {
            int mLayoutId = R.layout.tn_render_one;
            // nextInt(8) yields 0 to 7, and each value maps to one layout, so the initial value
            // only matches case 0.
            int nextInt = new java.util.Random().nextInt(8);
            switch (nextInt) {
                case 0:
                    mLayoutId = R.layout.tn_render_one;
                    break;
                case 1:
                    mLayoutId = R.layout.tn_render_two;
                    break;
                case 2:
                    mLayoutId = R.layout.tn_render_three;
                    break;
                case 3:
                    mLayoutId = R.layout.tn_render_four;
                    break;
                case 4:
                    mLayoutId = R.layout.tn_render_five;
                    break;
                case 5:
                    mLayoutId = R.layout.tn_render_six;
                    break;
                case 6:
                    mLayoutId = R.layout.tn_render_seven;
                    break;
                case 7:
                    mLayoutId = R.layout.tn_render_eigth;
                    break;
            }

            // Inflated without a parent; the root is added to the container at the end.
            View mSelfRenderView = LayoutInflater.from(context).inflate(mLayoutId, null, false);
            // Replaces the adView field, so prepare and destroy act on this layout's view.
            adView = mSelfRenderView.findViewById(R.id.atNativeAdView);
            RelativeLayout mSelfRenderContent = mSelfRenderView.findViewById(R.id.mSelfRenderView);
            final TextView tv_custom_g_dislike = mSelfRenderView.findViewById(R.id.tv_custom_g_dislike);
            final ImageView iv_custom_g_dislike = mSelfRenderView.findViewById(R.id.iv_custom_g_dislike);
            final FrameLayout custom_t_fl_video = mSelfRenderView.findViewById(R.id.custom_t_fl_video);
            final FrameLayout native_ad_shake_view_container = mSelfRenderView.findViewById(R.id.native_ad_shake_view_container);
            List<View> clickViews = new ArrayList<View>();
            clickViews.add(mSelfRenderContent);///点击整个容器
            View videoView = nativeAd.getAdMediaView(custom_t_fl_video);
            int mainImageHeight = nativeAd.getMainImageHeight();
            int mainImageWidth = nativeAd.getMainImageWidth();
            // The media width is the screen width minus 10dp, for example 1080 - 30 = 1050 at
            // density 3.
            int viewWidth = context.getResources().getDisplayMetrics().widthPixels - AdUtils.dpToPx(10);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Landscape media keeps its aspect ratio: 1280x720 at width 1050 gives 720 * 1050 /
            // 1280 = 590. Any other shape uses a 1024:600 box, here 1050 * 600 / 1024 = 615.
            if (mainImageHeight > 0 && mainImageWidth > mainImageHeight) {
                int viewHeight = mainImageHeight * viewWidth / mainImageWidth;
                layoutParams.width = viewWidth;
                layoutParams.height = viewHeight;
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = viewWidth * 600 / 1024;
            }

            custom_t_fl_video.removeAllViews();
            if (videoView != null) { //sdk返回的videoView添加到视频容器中
                // A view can have only one parent, and addView throws if the media view is still
                // attached elsewhere.
                if (videoView.getParent() != null) {
                    ((ViewGroup) videoView.getParent()).removeView(videoView);
                }
                layoutParams.gravity = Gravity.CENTER;
                videoView.setLayoutParams(layoutParams);
                custom_t_fl_video.addView(videoView, layoutParams);
                clickViews.add(videoView);
                custom_t_fl_video.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(nativeAd.getMainImageUrl())) {  //没有videoView时使用大图
                ATNativeImageView imageView = new ATNativeImageView(context);
                imageView.setImage(nativeAd.getMainImageUrl());
                imageView.setLayoutParams(layoutParams);
                custom_t_fl_video.addView(imageView, layoutParams);
                nativePrepareInfo.setMainImageView(imageView);
                clickViews.add(imageView);
                custom_t_fl_video.setVisibility(View.VISIBLE);
            } else {
                // With neither video nor image, the media area is hidden.
                custom_t_fl_video.removeAllViews();
                custom_t_fl_video.setVisibility(View.GONE);
            }
            int shakeSize = AdUtils.dpToPx(100);
            // The shake view is a 100dp square, shown only when the layout has a container for it.
            View shakeView = nativeAd.getShakeView(shakeSize, shakeSize, null);

            if (shakeView != null && native_ad_shake_view_container != null) {
                native_ad_shake_view_container.setVisibility(View.VISIBLE);
                native_ad_shake_view_container.removeAllViews();
                FrameLayout.LayoutParams shake_view_lp = new FrameLayout.LayoutParams(shakeSize, shakeSize);
                shake_view_lp.gravity = Gravity.CENTER;
                native_ad_shake_view_container.addView(shakeView, shake_view_lp);
            }


            // The ad choice logo is placed 40dp by 10dp in the bottom-right corner.
            FrameLayout.LayoutParams mAdLogoParams = new FrameLayout.LayoutParams(AdUtils.dpToPx(40), AdUtils.dpToPx(10));
            mAdLogoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            nativePrepareInfo.setChoiceViewLayoutParams(mAdLogoParams);

            if (tv_custom_g_dislike != null) {
                nativePrepareInfo.setCloseView(tv_custom_g_dislike);

            }

            // When a layout has both close views, the image is set last.
            if (iv_custom_g_dislike != null) {
                nativePrepareInfo.setCloseView(iv_custom_g_dislike);
            }

            nativePrepareInfo.setClickViewList(clickViews);

            // Uses currentAd, which renderAd sets before calling this method, with the custom
            // content as the render container.
            currentAd.renderAdContainer(adView, mSelfRenderContent);

            if (container != null) {
                container.removeAllViews();
                container.addView(mSelfRenderView);
            }
        } catch (Exception e) {
            Log.e(logTag, String.valueOf(e.getMessage()));
            // Rethrown so renderAd's catch destroys the ad and reports the failure.
            throw e;
        }
    }

    /**
     * Static, so it reads no outer state; it removes the closed view from its parent without
     * destroying the ad.
     */
    public static class DislikeListener extends ATNativeDislikeListener {
        @Override
        public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
            if (view.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                viewGroup.removeView(view);
            }
        }
    }

    public class AdEventListener implements ATNativeEventListener {
        @Override
        public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {


            Log.d(logTag, "onAdImpressed");


            if (marker != null) {
                marker.onImpression(
                        CommonUtils.getStringById(R.string.tpn),
                        placement.getLuckId(),
                        entity.getNetworkPlacementId(),
                        entity.getAdsourceId(),
                        String.valueOf(entity.getEcpm()),
                        String.valueOf(entity.getNetworkFirmId()));
            }
            // Reports the impression's eCPM as a string under type 3.
            ReportUtils.reportPrice(3, String.valueOf(entity.getEcpm()));
            // Each impression fires a fresh request for the same placement on a new ATNative with
            // no listener. Its result never reaches NetworkListener. The extras must stay in step
            // with load.
            if (autoReload) {
                ATNative newLoader = new ATNative(context, placement.getLuckId(), null);
                Map<String, Object> localMap = new HashMap<>();
                localMap.put("key_width", adWidth);
                localMap.put("tt_image_height", 0);
                localMap.put("gdtad_height", FrameLayout.LayoutParams.WRAP_CONTENT);
                newLoader.setLocalExtra(localMap);
                newLoader.makeAdRequest();
                KernelTool.commitReqCount();
            }

        }

        @Override
        public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
            // Clicks are only forwarded to marker; no price is reported.
            Log.d(logTag,"onAClick");

            if (marker != null) {
                marker.onClick(CommonUtils.getStringById(R.string.tpn), placement.getLuckId());
            }
        }

        /**
         * Video start, progress and end events are received but not acted on.
         */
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

    /**
     * Created lazily in load; renderAd does nothing while it is null.
     */
    public ATNative nativeLoader;

    public class NetworkListener implements ATNativeNetworkListener {
        @Override
        public void onNativeAdLoaded() {
            Log.i(logTag, "onNativeAdLoaded");
            // The ad is rendered as soon as the loader reports it ready.
            renderAd();
        }

        @Override
        public void onNativeAdLoadFail(AdError adError) {
            Log.i(logTag, "onNativeAdLoadFail:" + adError.getFullErrorInfo());
            // Load failures release any view and ad before marker receives the SDK's full error
            // text.
            destroy();
            if (marker != null)
                marker.onFail(CommonUtils.getStringById(R.string.tpn), placement.getLuckId(), adError.getFullErrorInfo());
        }

    }

}
