package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Stand-in for the TopOn (AnyThink) ad SDK, which can't be had here: no network; an ad is a plain placeholder. */
public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows a plain placeholder colour for the image (nothing is fetched). */
    public void setImage(String url) {
        setBackgroundColor(Color.rgb(0x9E, 0xC5, 0xFE));
    }
}
