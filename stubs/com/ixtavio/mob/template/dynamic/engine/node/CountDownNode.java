// Stand-in for an internal of the dynamic ad-template engine (not served by any registry): a countdown node showing its seconds.
package com.ixtavio.mob.template.dynamic.engine.node;

import android.widget.TextView;

public class CountDownNode extends ViewNode {
    public CountDownNode(String key, TextView view) {
        super(key, view);
    }

    public void setCountDownTime(int seconds) {
        ((TextView) view).setText(String.valueOf(seconds));
    }
}
