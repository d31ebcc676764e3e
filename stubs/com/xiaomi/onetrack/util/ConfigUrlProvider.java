// Stand-in for an internal of the OneTrack analytics SDK (not served by any registry): the package config url (system property onetrack.config.url, none by default).
package com.xiaomi.onetrack.util;

public class ConfigUrlProvider {
    private static final ConfigUrlProvider INSTANCE = new ConfigUrlProvider();

    public static ConfigUrlProvider getInstance() {
        return INSTANCE;
    }

    public String getUrl() {
        return ConfigStore.getInstance().getConfigUrl();
    }
}
