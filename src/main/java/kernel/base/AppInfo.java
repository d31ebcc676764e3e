package kernel.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/** The kernel module's hold on the app: its context, version and log. */
public class AppInfo {
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    public static String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
