// Stand-in for an internal of the dynamic ad-template engine (not served by any registry): an image node; an image address is kept (nothing is fetched here).
package com.ixtavio.mob.template.dynamic.engine.node;

import android.widget.ImageView;

public class ImageNode extends ViewNode {
    public String imageUrl;
    public String extra;

    public ImageNode(String key, ImageView view) {
        super(key, view);
    }

    public void setImageDrawable(int resId) {
        ((ImageView) view).setImageResource(resId);
    }

    public void setImage(String url, String extra) {
        this.imageUrl = url;
        this.extra = extra;
    }
}
