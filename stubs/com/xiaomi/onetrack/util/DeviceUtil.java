// Stand-in for an internal of the OneTrack analytics SDK (not served by any registry): device facts from android.os.Build.
package com.xiaomi.onetrack.util;

import android.os.Build;

public class DeviceUtil {
    public static String getDeviceInfo() {
        return Build.DEVICE;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
