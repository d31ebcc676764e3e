// Stand-in for an internal of the OneTrack analytics SDK (not served by any registry): the app's context and identity.
package com.xiaomi.onetrack.app;

import android.app.ActivityThread;
import android.content.Context;

public class AppInfo {
    public static Context getContext() {
        return ActivityThread.currentApplication();
    }

    public static String getVersionName() {
        try {
            Context context = getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppId() {
        return ContextHolder.getPackageName();
    }
}
