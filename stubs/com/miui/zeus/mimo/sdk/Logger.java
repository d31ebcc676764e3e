// Stand-in for an internal of the MiMo ad SDK (not served by any registry): logging onto android.util.Log.
package com.miui.zeus.mimo.sdk;

import android.util.Log;

public class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
