// Stand-in for an internal of the ad rendering engine (not served by any registry): a container of element views.
package com.zk.adengine.lk_view;

import android.content.Context;
import android.widget.FrameLayout;

public class ElementContainer extends FrameLayout {
    public ElementContainer(Context context) {
        super(context);
    }
}
