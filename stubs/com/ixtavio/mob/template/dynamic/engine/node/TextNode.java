// Stand-in for an internal of the dynamic ad-template engine (not served by any registry): a text node.
package com.ixtavio.mob.template.dynamic.engine.node;

import android.widget.TextView;

public class TextNode extends ViewNode {
    public TextNode(String key, TextView view) {
        super(key, view);
    }

    public void setText(String text) {
        ((TextView) view).setText(text);
    }
}
