package ads.mediation.core.base;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorretec.kernel.model.KernelLuckModel;

import luck.ad.mediation.loader.LuckMarker;

/**
 * Base of the ad adapters that AdLoader builds. The adapters name the same members differently
 * (their placement, callback, container, width mode and reload flag), so each name is kept and
 * set to the same value by init.
 */
public abstract class BaseAd {
    public Activity context;
    public Activity activity;

    /** The placement to load. */
    public KernelLuckModel config;
    public KernelLuckModel luckIds;
    public KernelLuckModel placement;
    public KernelLuckModel luck;
    public KernelLuckModel adSlot;
    public KernelLuckModel luckConfig;

    /** Receives the ad's events. */
    public LuckMarker marker;
    public LuckMarker mCallback;
    public LuckMarker callback;

    /** Where a native or splash ad is shown. */
    public ViewGroup container;
    public ViewGroup adContainer;

    /** Width of a native ad: 0 is the screen width less a margin, else 80% of it. */
    public int widthMode;
    public int renderMode;
    public int layoutMode;

    /** Whether a native ad requests the next one after each impression. */
    public boolean autoReload;
    public boolean autoRequest;
    public boolean autoRefresh;

    /** Whether a full-screen ad loads the next one after it starts showing. */
    public boolean preload;

    public void init(Activity act, KernelLuckModel model, LuckMarker events, ViewGroup view, int width, boolean reload, boolean preloadNext) {
        context = activity = act;
        config = luckIds = placement = luck = adSlot = luckConfig = model;
        marker = mCallback = callback = events;
        container = adContainer = view;
        widthMode = renderMode = layoutMode = width;
        autoReload = autoRequest = autoRefresh = reload;
        preload = preloadNext;
    }

    public void load() {
    }

    public void loadSplash() {
    }

    public void loadAd() {
    }

    public void showRewardAd() {
    }

    public void destroy() {
    }

    public void releaseAd() {
    }
}
