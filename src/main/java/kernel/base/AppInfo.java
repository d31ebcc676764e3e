/*
 * Static helpers that all read the context field, except log, so the field must be set before they
 * are called.
 */
package kernel.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import app.device.cert.CertCallback;
import kernel.server.KernelServer;

/** The kernel module's hold on the app: its context, version, log and requests to the kernel server. */
public class AppInfo {
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    public static String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty name, not null.
            return "";
        }
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Sends a request, with the app's package, to the kernel server and hands on its answer. */
    public static void sendRequest(Map<String, Object> request, CertCallback callback) {
        // Copies the request, so adding pkg leaves the caller's map unchanged and overwrites any
        // pkg entry it already held.
        Map<String, Object> params = new HashMap<>(request);
        params.put("pkg", context.getPackageName());
        // The callback runs on the calling thread before sendRequest returns.
        callback.onResponse(KernelServer.request(params));
    }
}
