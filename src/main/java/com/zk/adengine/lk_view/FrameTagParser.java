package com.zk.adengine.lk_view;

import com.zk.adengine.lk_sdk.interfaces.Callback;

import org.xmlpull.v1.XmlPullParser;

public class FrameTagParser implements Callback {
    public final ElementGroup owner;

    public FrameTagParser(ElementGroup owner) {
        this.owner = owner;
    }

    /**
     * A matching Frame element takes the group's tag and parent and is registered by name for
     * later lookup. A non-matching element is dropped.
     */
    @Override
    public Object parse(Object parser) {
        XmlPullParser xpp = (XmlPullParser) parser;
        ElementGroup ss = owner;
        if (ss == null) {
            throw null;
        }
        FrameElement sp = new FrameElement(ss.context);
        if (sp.matches(xpp, "Frame")) {
            sp.setTag(ss.tagValue);
            sp.setParentGroup(ss);
            if (sp.getName() != null)
                ss.context.namedItems.put(sp.getName(), sp);
        }
        return null;
    }
}
