/*
 * Unlike TopOn, whose loads fetch ads over the network and may fail, a load here succeeds on the
 * main thread whenever init got an app id and key and the placement id is not empty.
 */
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the TopOn (AnyThink) ad SDK, which can't be had here: no network; an ad is a plain placeholder. */
public class ATSDK {
    private static boolean initialized;
    private static boolean networkLogDebug;
    private static String channel = "";
    /** Placeholder ads loaded and not yet shown, by format and placement id. */
    private static final Map<String, Integer> loaded = new HashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void init(Context context, String appId, String appKey) {
        initialized = appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
        Log.i("ATSDK", "init " + appId + (initialized ? "" : ": no app id or key"));
    }

    public static void integrationChecking(Context context) {
        Log.i("ATSDK", "integration: stand-in SDK, initialized " + initialized);
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static boolean isNetworkLogDebug() {
        return networkLogDebug;
    }

    /**
     * Stored but never read here.
     */
    public static void setChannel(String channel) {
        ATSDK.channel = channel;
    }

    /** Loads a placeholder of the format for the placement; the result comes on the main thread. */
    public static void load(final String format, final String placementId, final LoadResult result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!initialized || placementId == null || placementId.isEmpty()) {
                    result.onResult(new AdError("2001", initialized ? "placement id is empty" : "SDK is not initialized"));
                    return;
                }
                synchronized (loaded) {
                    Integer count = loaded.get(format + placementId);
                    loaded.put(format + placementId, count == null ? 1 : count + 1);
                }
                result.onResult(null);
            }
        });
    }

    public static boolean isReady(String format, String placementId) {
        synchronized (loaded) {
            Integer count = loaded.get(format + placementId);
            return count != null && count > 0;
        }
    }

    /** Takes one loaded ad of the placement; false when none is loaded. */
    public static boolean take(String format, String placementId) {
        synchronized (loaded) {
            Integer count = loaded.get(format + placementId);
            if (count == null || count <= 0) {
                return false;
            }
            loaded.put(format + placementId, count - 1);
            return true;
        }
    }

    public static void post(Runnable runnable) {
        main.post(runnable);
    }

    public interface LoadResult {
        void onResult(AdError error);
    }
}
