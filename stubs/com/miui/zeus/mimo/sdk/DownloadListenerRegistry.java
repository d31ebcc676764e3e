// Stand-in for an internal of the MiMo ad SDK (not served by any registry): download listeners handed to the landing page by key.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadListenerRegistry {
    private static final DownloadListenerRegistry INSTANCE = new DownloadListenerRegistry();
    private final ConcurrentHashMap<String, BaseMimoDownloadListener> listeners = new ConcurrentHashMap<>();

    public static DownloadListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String key, BaseMimoDownloadListener listener) {
        listeners.put(key, listener);
    }
}
