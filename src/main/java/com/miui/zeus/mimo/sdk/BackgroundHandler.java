/*
 * Provides one process-wide Handler bound to a dedicated HandlerThread, so callers can post work
 * off the main thread.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.HandlerThread;

public final class BackgroundHandler {
    public static Handler handler;

    public static HandlerThread handlerThread = new HandlerThread(mimo_1011.s.s.s.d(new byte[]{}, ""));

    // Lazily starts the shared thread and creates a handler on its looper.
    public static Handler getHandler() {
        Handler result;
        synchronized (BackgroundHandler.class) {
            if (handler == null) {
                synchronized (BackgroundHandler.class) {
                    if (handler == null) {
                        // The thread must be started before getLooper, which returns null for a
                        // thread that is not alive; once started, getLooper waits until the looper
                        // exists.
                        if (!handlerThread.isAlive()) {
                            handlerThread.start();
                        }
                        handler = new Handler(handlerThread.getLooper());
                    }
                }
            }
            result = handler;
        }
        return result;
    }
}
