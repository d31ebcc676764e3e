// Stand-in for an internal of the ad rendering engine (not served by any registry): redraws the video element once its first frame is on screen.
package com.zk.adengine.lk_view;

public class RenderStartRunnable implements Runnable {
    public final VideoElementView.RenderStartCallback callback;

    public RenderStartRunnable(VideoElementView.RenderStartCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.elementView.invalidate();
    }
}
