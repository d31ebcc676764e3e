// Stand-in for an internal of the ad rendering engine (not served by any registry): the scratch-off view.
package com.zk.adengine.lk_view;

import android.content.Context;
import android.view.View;

public class WipeView extends View {
    public WipeView(Context context) {
        super(context);
    }
}
