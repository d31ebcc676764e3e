// Stand-in for an internal of the ad rendering engine (not served by any registry): a group of elements with its tag, animations and sliders.
package com.zk.adengine.lk_view;

import com.zk.adengine.lk_animation.ElementAnimation;
import com.zk.adengine.lk_sdk.EngineContext;
import com.zk.adengine.lk_unlock.UnlockSlider;

import java.util.ArrayList;
import java.util.List;

public class ElementGroup {
    public final EngineContext context;
    public final List<ElementAnimation> animations = new ArrayList<>();
    public final List<UnlockSlider> sliders = new ArrayList<>();
    public String tagValue;

    public ElementGroup(EngineContext context) {
        this.context = context;
    }
}
