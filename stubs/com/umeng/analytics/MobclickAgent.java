package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK (com.umeng.umsdk:common): the served AAR does not load under
 * Robolectric (its classes fail bytecode verification). No network: events are logged and counted.
 */
public class MobclickAgent {
    public enum PageMode { AUTO }

    public static PageMode pageMode = PageMode.AUTO;
    /** Events counted since init, by id. */
    public static final Map<String, Integer> events = new HashMap<>();

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    /** Counts the event once the SDK is initialized (after the user's agreement). */
    public static void onEvent(Context context, String eventId) {
        if (!UMConfigure.initialized) {
            return;
        }
        Log.i("MobclickAgent", "event " + eventId);
        Integer count = events.get(eventId);
        events.put(eventId, count == null ? 1 : count + 1);
    }
}
