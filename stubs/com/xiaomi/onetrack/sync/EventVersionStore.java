// Stand-in for an internal of the OneTrack analytics SDK (not served by any registry): the local config version of each event (0 until one is stored).
package com.xiaomi.onetrack.sync;

import java.util.concurrent.ConcurrentHashMap;

public class EventVersionStore {
    private static final EventVersionStore INSTANCE = new EventVersionStore();
    private final ConcurrentHashMap<String, Integer> versions = new ConcurrentHashMap<>();

    public static EventVersionStore getInstance() {
        return INSTANCE;
    }

    public int getVersion(String event) {
        Integer version = versions.get(event);
        return version == null ? 0 : version;
    }
}
