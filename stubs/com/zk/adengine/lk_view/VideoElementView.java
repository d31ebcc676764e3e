// Stand-in for an internal of the ad rendering engine (not served by any registry): a video element with a cover bitmap shown until the first frame.
package com.zk.adengine.lk_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class VideoElementView extends View {
    public Bitmap coverBitmap;

    public VideoElementView(Context context) {
        super(context);
    }

    public static class RenderStartCallback implements VideoPlayerView.VideoStartListener {
        public final VideoElementView elementView;

        public RenderStartCallback(VideoElementView view) {
            elementView = view;
        }
    }
}
