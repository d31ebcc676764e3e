/*
 * Wraps one removeView call on an ElementContainer in a Runnable, so the view is removed only when
 * the task runs.
 */
package com.zk.adengine.lk_view;

import android.view.View;

public class RemoveViewTask implements Runnable {

    public final ElementContainer parent;
    public final View view;

    public RemoveViewTask(ElementContainer parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void run() {
        parent.removeView(view);
    }
}
