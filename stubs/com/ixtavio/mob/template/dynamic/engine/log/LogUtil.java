// Stand-in for an internal of the dynamic ad-template engine (not served by any registry): logging onto android.util.Log.
package com.ixtavio.mob.template.dynamic.engine.log;

import android.util.Log;

public class LogUtil {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
