// Stand-in for an internal of the MiMo ad SDK (not served by any registry): logging onto android.util.Log.
package com.miui.zeus.mimo.sdk;

import android.util.Log;

public class LogUtils {
    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message, Exception e) {
        Log.e(tag, message, e);
    }

    public static void logException(String tag, String message, Exception e) {
        Log.e(tag, message, e);
    }
}
