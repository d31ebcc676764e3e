// Stand-in for an internal of the MiMo ad SDK (not served by any registry): named preferences kept in memory for the process.
package com.miui.zeus.mimo.sdk;

import java.util.HashMap;
import java.util.Map;

public class PreferenceStore {
    private static final Map<String, Map<String, Long>> STORES = new HashMap<>();
    private final Map<String, Long> values;

    public PreferenceStore(String name) {
        synchronized (STORES) {
            Map<String, Long> store = STORES.get(name);
            if (store == null) {
                store = new HashMap<>();
                STORES.put(name, store);
            }
            values = store;
        }
    }

    public synchronized long getLong(String key, long defaultValue) {
        Long value = values.get(key);
        return value != null ? value : defaultValue;
    }

    public synchronized void putLong(String key, long value) {
        values.put(key, value);
    }
}
