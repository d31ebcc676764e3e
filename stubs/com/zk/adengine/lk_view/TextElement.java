// Stand-in for an internal of the ad rendering engine (not served by any registry): an element read from a Text tag.
package com.zk.adengine.lk_view;

import com.zk.adengine.lk_sdk.EngineContext;

public class TextElement extends TagElement {
    public TextElement(EngineContext context) {
        super(context);
    }
}
