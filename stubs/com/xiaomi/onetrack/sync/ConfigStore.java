// Stand-in for an internal of the OneTrack analytics SDK (not served by any registry): per-package config items kept in memory.
package com.xiaomi.onetrack.sync;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();
    private final ConcurrentHashMap<String, ConfigItem> items = new ConcurrentHashMap<>();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public ConfigItem getItem(String pkg) {
        return pkg == null ? null : items.get(pkg);
    }

    public String getData(String pkg) {
        ConfigItem item = getItem(pkg);
        return item == null || item.data == null ? "" : item.data;
    }

    public int getPriority(String pkg) {
        ConfigItem item = getItem(pkg);
        return item == null ? 0 : item.priority;
    }

    public void saveItems(ArrayList<ConfigItem> list) {
        for (ConfigItem item : list) {
            if (item.pkg != null) {
                items.put(item.pkg, item);
            }
        }
    }
}
