package com.zk.adengine.lk_view;

import com.zk.adengine.lk_sdk.interfaces.Callback;
import com.zk.adengine.lk_unlock.UnlockSlider;

import org.xmlpull.v1.XmlPullParser;

public class SliderTagParser implements Callback {
    public final ElementGroup owner;

    public SliderTagParser(ElementGroup owner) {
        this.owner = owner;
    }

    /**
     * A matching slider joins the context item list, the name map when it has a name, and this
     * group's slider list.
     */
    @Override
    public Object parse(Object parser) {
        XmlPullParser xpp = (XmlPullParser) parser;
        ElementGroup ss = owner;
        UnlockSlider sp = new UnlockSlider(ss.context);
        if (sp.matches(xpp, "Slider")) {
            ss.context.items.add(sp);
            if (sp.name != null)
                ss.context.namedItems.put(sp.name, sp);
            ss.sliders.add(sp);
        }
        return null;
    }
}
