// Stand-in for an internal of the OneTrack analytics SDK (not served by any registry): the global config: its url (system property onetrack.config.url, none by default) and event settings.
package com.xiaomi.onetrack.util;

import org.json.JSONObject;

public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();
    private JSONObject eventConfig = new JSONObject();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public String getConfigUrl() {
        return System.getProperty("onetrack.config.url", "");
    }

    public synchronized void update(JSONObject event) {
        eventConfig = event;
    }
}
