// Stand-in for an internal of the MiMo ad SDK (not served by any registry): system properties; the JVM host has none of the ROM's, so each reads as its default.
package com.miui.zeus.mimo.sdk;

public class PropertyReader {
    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String defaultValue) {
        return System.getProperty(key.isEmpty() ? " " : key, defaultValue);
    }
}
