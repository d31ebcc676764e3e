/*
 * Keeps one Handler bound to the main looper for all posts.
 */
package com.common.thread

import android.os.Handler
import android.os.Looper

/** Runs work on the main thread. */
object ThreadUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Runs [block] now when called on the main thread, else posts it there. */
    @JvmStatic
    fun runOnUiThread(block: () -> Unit) {
        // On the main thread block has run when this returns; from any other thread it runs later,
        // after this returns.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }
}
