/*
 * Reacts to MediaPlayer info events, acting only on the first rendered video frame. At that point
 * it frees the element view's cover bitmap and posts a RenderStartRunnable to that view's handler
 * with no delay.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;

public class VideoInfoListener implements MediaPlayer.OnInfoListener {

    public final VideoPlayerView host;

    public VideoInfoListener(VideoPlayerView host) {
        this.host = host;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            VideoPlayerView.VideoStartListener listener = host.startListener;
            if (listener != null) {
                // Assumes startListener is a RenderStartCallback; any other type throws
                // ClassCastException.
                VideoElementView.RenderStartCallback callback = (VideoElementView.RenderStartCallback) listener;
                // The first frame is on screen, so the cover bitmap is no longer needed.
                Bitmap cover = callback.elementView.coverBitmap;
                // The isRecycled check keeps an already freed cover from being recycled again.
                // Clearing the field marks the cover as gone.
                if (cover != null && !cover.isRecycled()) {
                    callback.elementView.coverBitmap.recycle();
                    callback.elementView.coverBitmap = null;
                }
                Handler handler = callback.elementView.getHandler();
                // With no handler, the render-start runnable is not posted at all.
                if (handler != null) {
                    handler.postDelayed(new RenderStartRunnable(callback), 0L);
                }
            }
        }
        // Returning false reports the event to MediaPlayer as not handled.
        return false;
    }

}
