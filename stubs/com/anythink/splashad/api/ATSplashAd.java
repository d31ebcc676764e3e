package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

/** Stand-in for the TopOn (AnyThink) ad SDK, which can't be had here: no network; an ad is a plain placeholder. */
public class ATSplashAd {
    private static final String FORMAT = "splash";
    /** A shown splash ad closes by itself after this time, as a real one counts down. */
    public static final long SHOW_MILLIS = 5000;
    private final String placementId;
    private final ATSplashAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * The timeout and default source config are dropped here, so onAdLoadTimeout and
     * onAdLoaded(true) never fire, unlike the SDK, which times out a slow load.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int timeout, String defaultAdSourceConfig) {
        this(context, placementId, listener);
    }

    public boolean isAdReady() {
        return ATSDK.isReady(FORMAT, placementId);
    }

    /**
     * Ignored here, whereas the SDK sends these extras with the next load.
     */
    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void loadAd() {
        ATSDK.load(FORMAT, placementId, new ATSDK.LoadResult() {
            @Override
            public void onResult(AdError error) {
                if (listener == null || destroyed) {
                    return;
                }
                if (error == null) {
                    listener.onAdLoaded(false);
                } else {
                    listener.onNoAdError(error);
                }
            }
        });
    }

    /** Shows a loaded ad in the container until it is skipped or its time is up. */
    public void show(Activity activity, final ViewGroup container) {
        if (!ATSDK.take(FORMAT, placementId)) {
            if (listener != null) {
                listener.onNoAdError(new AdError("4001", "no ad loaded"));
            }
            return;
        }
        final ATAdInfo adInfo = new ATAdInfo(placementId);
        final FrameLayout adView = new FrameLayout(activity);
        adView.setBackgroundColor(Color.rgb(0x1A, 0x23, 0x7E));
        TextView body = new TextView(activity);
        body.setText("Splash ad");
        body.setTextColor(Color.WHITE);
        body.setTextSize(24);
        body.setGravity(Gravity.CENTER);
        TextView skip = new TextView(activity);
        skip.setText("Skip");
        skip.setTextColor(Color.WHITE);
        skip.setPadding(32, 32, 32, 32);
        adView.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adView.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                if (adView.getParent() == null) {
                    return;
                }
                container.removeView(adView);
                if (listener != null) {
                    listener.onAdDismiss(adInfo, new ATSplashAdExtraInfo());
                }
            }
        };
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick(adInfo);
                }
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(dismiss);
                dismiss.run();
            }
        });
        handler.postDelayed(dismiss, SHOW_MILLIS);
        if (listener != null) {
            listener.onAdShow(adInfo);
        }
    }

    public void onDestory() {
        destroyed = true;
    }
}
