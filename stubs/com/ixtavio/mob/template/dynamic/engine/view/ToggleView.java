// Stand-in for an internal of the dynamic ad-template engine (not served by any registry): a two-state view.
package com.ixtavio.mob.template.dynamic.engine.view;

import android.content.Context;
import android.view.View;

public class ToggleView extends View {
    private int state;

    public ToggleView(Context context) {
        super(context);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
