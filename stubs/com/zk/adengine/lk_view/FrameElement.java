// Stand-in for an internal of the ad rendering engine (not served by any registry): an element read from a Frame tag.
package com.zk.adengine.lk_view;

import com.zk.adengine.lk_sdk.EngineContext;

public class FrameElement extends TagElement {
    public FrameElement(EngineContext context) {
        super(context);
    }
}
