// Stand-in for an internal of the dynamic ad-template engine (not served by any registry): a video node; the address is kept.
package com.ixtavio.mob.template.dynamic.engine.node;

import android.view.View;

public class VideoNode extends ViewNode {
    public String videoUrl;

    public VideoNode(String key, View view) {
        super(key, view);
    }

    public void setVideoUrl(String url) {
        videoUrl = url;
    }
}
