/*
 * Signals that a kernel request finished, with no result passed on.
 */
package com.lorretec.kernel.callback;

/** Called when a kernel request has finished. */
public abstract class WorkCallBack {
    public abstract void onComplete();
}
