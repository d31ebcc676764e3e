/*
 * Holds the state every ad adapter shares and supplies empty load and destroy methods, so
 * subclasses override only what they need.
 */
package ads.mediation.core.base;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorretec.kernel.model.KernelLuckModel;

import luck.ad.mediation.loader.LuckMarker;

/**
 * Base of the ad adapters that AdLoader builds: init hands each adapter its placement, callback,
 * container, width mode and reload flags.
 */
public abstract class BaseAd {
    public Activity context;

    /** The placement to load. */
    public KernelLuckModel placement;

    /** Receives the ad's events. */
    public LuckMarker marker;

    /** Where a native or splash ad is shown. */
    public ViewGroup container;

    /** Width of a native ad: 0 is the screen width less a margin, else 80% of it. */
    public int widthMode;

    /** Whether a native ad requests the next one after each impression. */
    public boolean autoReload;

    /** Whether a full-screen ad loads the next one after it starts showing. */
    public boolean preload;

    /**
     * Every field is public and set only here, so init must run before load; subclasses read these
     * fields during load and in their SDK callbacks. Nothing here checks for null.
     */
    public void init(Activity act, KernelLuckModel model, LuckMarker events, ViewGroup view, int width, boolean reload, boolean preloadNext) {
        context = act;
        placement = model;
        marker = events;
        container = view;
        widthMode = width;
        autoReload = reload;
        preload = preloadNext;
    }

    public void load() {
    }

    public void destroy() {
    }
}
