// Stand-in for an internal of the OneTrack analytics SDK (not served by any registry): the cached config, its hash and expiry, and the device id, kept in memory.
package com.xiaomi.onetrack.util;

public class ConfigPrefs {
    private static String deviceId = "";
    private static String config = "";
    private static String configHash = "";
    private static long expireTime;

    public static synchronized String getCachedDeviceId() {
        return deviceId;
    }

    public static synchronized void setDeviceId(String id) {
        deviceId = id;
    }

    public static synchronized String getConfig() {
        return config;
    }

    public static synchronized void setConfig(String value) {
        config = value;
    }

    public static synchronized void setConfigHash(String hash) {
        configHash = hash;
    }

    public static synchronized long getExpireTime() {
        return expireTime;
    }

    public static synchronized void setExpireTime(long time) {
        expireTime = time;
    }
}
