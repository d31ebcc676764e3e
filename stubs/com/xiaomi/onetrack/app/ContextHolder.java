// Stand-in for an internal of the OneTrack analytics SDK (not served by any registry): the app's context.
package com.xiaomi.onetrack.app;

import android.app.ActivityThread;
import android.content.Context;

public class ContextHolder {
    public static Context getContext() {
        return ActivityThread.currentApplication();
    }

    public static String getPackageName() {
        Context context = getContext();
        return context == null ? "" : context.getPackageName();
    }
}
