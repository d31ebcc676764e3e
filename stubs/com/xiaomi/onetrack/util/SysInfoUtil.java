// Stand-in for an internal of the OneTrack analytics SDK (not served by any registry): system facts from android.os.Build and the locale; no ROM-specific ones here.
package com.xiaomi.onetrack.util;

import android.os.Build;

import java.util.Locale;

public class SysInfoUtil {
    public static String getDeviceId() {
        return "";
    }

    public static boolean isTagDisabled(String tag) {
        return false;
    }

    public static boolean shouldSkip(String tag) {
        return isTagDisabled(tag);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return getOsVersion();
    }

    public static String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean isMiuiRom() {
        return false;
    }

    public static boolean isInternational() {
        return false;
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
