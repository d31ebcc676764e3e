package com.anythink.nativead.api;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

/** Stand-in for the TopOn (AnyThink) ad SDK, which can't be had here: no network; an ad is a plain placeholder. */
public class NativeAd {
    private final String placementId;
    private final ATNativeMaterial material;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private boolean destroyed;

    public NativeAd(String placementId) {
        this.placementId = placementId;
        this.material = new ATNativeMaterial(placementId);
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    /** The placeholder is self-rendered: the app lays out its material. */
    public boolean isNativeExpress() {
        return false;
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    /** Puts the app's self-render view into the ad view. */
    public void renderAdContainer(ATNativeAdView adView, View selfRenderView) {
        if (adView != null && selfRenderView != null && selfRenderView != adView && selfRenderView.getParent() == null) {
            adView.addView(selfRenderView);
        }
        if (adView != null) {
            adView.setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xFE));
        }
    }

    /** Binds the click and close views, then reports the impression. */
    public void prepare(final ATNativeAdView adView, ATNativePrepareInfo info) {
        final ATAdInfo adInfo = new ATAdInfo(placementId);
        if (info != null) {
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!destroyed && eventListener != null) {
                        eventListener.onAdClicked(adView, adInfo);
                    }
                }
            };
            for (View view : info.clickViewList) {
                if (view != null) {
                    view.setOnClickListener(click);
                }
            }
            if (info.ctaView != null) {
                info.ctaView.setOnClickListener(click);
            }
            if (info.closeView != null) {
                info.closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!destroyed && dislikeListener != null) {
                            dislikeListener.onAdCloseButtonClick(adView, adInfo);
                        }
                    }
                });
            }
        }
        // The impression is posted whether or not the view is on screen, unlike the SDK, which
        // reports it once the ad view is shown.
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && eventListener != null) {
                    eventListener.onAdImpressed(adView, adInfo);
                }
            }
        });
    }

    public void destory() {
        destroyed = true;
        eventListener = null;
        dislikeListener = null;
    }
}
