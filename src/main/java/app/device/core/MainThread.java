/*
 * Keeps one shared Handler on the main looper and runs tasks on the main thread. A task runs
 * inline when the caller is already there and is queued otherwise.
 */
package app.device.core;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    public static final Handler mainHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // Runs directly when already on the main thread, otherwise posts to the main looper.
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
