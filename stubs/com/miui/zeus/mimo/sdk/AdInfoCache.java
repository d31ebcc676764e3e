// Stand-in for an internal of the MiMo ad SDK (not served by any registry): ad infos handed to the landing page by key.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.concurrent.ConcurrentHashMap;

public class AdInfoCache {
    private static final ConcurrentHashMap<String, BaseAdInfo> CACHE = new ConcurrentHashMap<>();

    public static void put(String key, BaseAdInfo info) {
        CACHE.put(key, info);
    }
}
