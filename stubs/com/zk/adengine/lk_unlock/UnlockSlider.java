// Stand-in for an internal of the ad rendering engine (not served by any registry): a slide-to-unlock element, read from a Slider tag.
package com.zk.adengine.lk_unlock;

import com.zk.adengine.lk_sdk.EngineContext;
import com.zk.adengine.lk_view.XmlElement;

public class UnlockSlider extends XmlElement {
    public final EngineContext context;

    public UnlockSlider(EngineContext context) {
        this.context = context;
    }
}
