/*
 * Handles a Slider tag in an element group's XML. It builds an UnlockSlider for the group's
 * context. When the parser matches a Slider tag, it adds the slider to the context's items, to the
 * group's sliders, and to the name map if named.
 */
package com.zk.adengine.lk_view;

import com.zk.adengine.lk_sdk.interfaces.Callback;
import com.zk.adengine.lk_unlock.UnlockSlider;

import org.xmlpull.v1.XmlPullParser;

public class SliderTagParser implements Callback {
    public final ElementGroup owner;

    public SliderTagParser(ElementGroup owner) {
        this.owner = owner;
    }

    @Override
    public Object parse(Object parser) {
        XmlPullParser xpp = (XmlPullParser) parser;
        UnlockSlider slider = new UnlockSlider(owner.context);
        if (slider.matches(xpp, "Slider")) {
            owner.context.items.add(slider);
            // An unnamed slider is still kept in the item list and the group, just not reachable
            // by name.
            if (slider.name != null)
                owner.context.namedItems.put(slider.name, slider);
            owner.sliders.add(slider);
        }
        return null;
    }
}
