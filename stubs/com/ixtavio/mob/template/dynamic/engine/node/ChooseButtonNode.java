// Stand-in for an internal of the dynamic ad-template engine (not served by any registry): a two-state button node.
package com.ixtavio.mob.template.dynamic.engine.node;

import com.ixtavio.mob.template.dynamic.engine.view.ToggleView;

public class ChooseButtonNode extends ViewNode {
    public ChooseButtonNode(String key, ToggleView view) {
        super(key, view);
    }

    public void setChooseButtonNode(int state) {
        ((ToggleView) view).setState(state);
    }
}
