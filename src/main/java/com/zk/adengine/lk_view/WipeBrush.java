/*
 * Tracks a wipe over a bitmap, holding its bitmap, canvas and paint, and owns a HandlerThread
 * named brush_paint with a handler on its looper. The wipe task counts fully transparent pixels
 * and publishes the cleared percentage under the brush name. When that share reaches the threshold
 * expression, it sets finished, invalidates the view and publishes 100. The weight parameter sets
 * the stroke width. release frees the bitmap and stops the thread.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.EngineContext;

public class WipeBrush implements Expression.StringHelper {

    public WipeView view;
    public boolean active;
    public Expression weightExpr;
    public Expression thresholdExpr;
    public Canvas canvas;
    public Paint paint;
    public boolean released;
    public Bitmap bitmap;
    public String name;
    public String key;
    /**
     * Written by the wipe task; volatile makes the write visible to other threads.
     */
    public volatile boolean finished = false;
    public Handler workerHandler;
    public HandlerThread workerThread;
    public EngineContext host;
    public int tagIndex;

    /**
     * Registers itself with the host's listeners and starts its worker thread, which keeps running
     * until release is called.
     */
    public WipeBrush(EngineContext host) {
        this.host = host;
        host.listeners.add(this);
        workerThread = new HandlerThread("brush_paint");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    @Override
    public void setFloatParam(String p, float value) {
        if (p == null)
            return;
        // The stroke width changes only when a weight expression is set, and paint must be
        // non-null by then.
        if (p.equals("weight") && weightExpr != null) {
            paint.setStrokeWidth(value);
        }
    }

    /**
     * The released flag makes repeat calls do nothing. quitSafely lets messages already due finish
     * before the looper stops.
     */
    public void release() {
        if (released) {
            return;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        canvas = null;
        workerThread.quitSafely();
        released = true;

    }

    /**
     * Records "<name>.wipe" with the percent as a string; a brush with an empty or null name
     * publishes nothing.
     */
    public static void publishWipeProgress(WipeBrush wipe, int progress) {
        if (TextUtils.isEmpty(wipe.name))
            return;
        wipe.host.sink.record(wipe.name + ".wipe", "" + progress);
    }

    public Runnable wipeTask = new Runnable() {

        @Override
        public void run() {
            if (bitmap == null || bitmap.isRecycled() || view == null)
                return;
            final int w = bitmap.getWidth();
            final int h = bitmap.getHeight();
            final int all = w * h;
            int[] pixels = new int[all];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            float index = 0;
            for (int xi = 0; xi < w; xi++) {
                for (int yi = 0; yi < h; yi++) {
                    // Count the pixels that have been wiped clear.
                    int pixel = pixels[xi + (yi * w)];
                    // Only pixels equal to 0, with all channels zero, count. For a 100×50 bitmap
                    // with 2600 such pixels, the percent is 52.
                    if ( pixel == Color.TRANSPARENT) {
                        index++;
                    }
                }
            }
            // Nothing is published until at least one pixel is clear, and thresholdExpr must be
            // set once one is.
            if (index > 0 && all > 0) {
                int percent = (int) (100f * index / all);
                publishWipeProgress(WipeBrush.this, percent);
                if (percent >= thresholdExpr.value) {
                    finished = true;
                    view.postInvalidate();
                    publishWipeProgress(WipeBrush.this, 100);
                }
            }
        }

    };

}
