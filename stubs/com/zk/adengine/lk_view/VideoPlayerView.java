// Stand-in for an internal of the ad rendering engine (not served by any registry): a video player view with a start listener.
package com.zk.adengine.lk_view;

import android.content.Context;
import android.view.View;

public class VideoPlayerView extends View {
    public VideoStartListener startListener;

    public VideoPlayerView(Context context) {
        super(context);
    }

    public interface VideoStartListener {
    }
}
