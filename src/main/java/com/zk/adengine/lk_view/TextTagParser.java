package com.zk.adengine.lk_view;

import com.zk.adengine.lk_sdk.interfaces.Callback;

import org.xmlpull.v1.XmlPullParser;

public class TextTagParser implements Callback {
    public final ElementGroup owner;

    public TextTagParser(ElementGroup owner) {
        this.owner = owner;
    }

    /**
     * A matching Text element takes the group's tag and parent and is registered by name for later
     * lookup. A non-matching element is dropped.
     */
    @Override
    public Object parse(Object parser) {
        XmlPullParser xpp = (XmlPullParser) parser;
        ElementGroup ss = owner;
        if (ss == null) {
            throw null;
        }
        TextElement sp = new TextElement(ss.context);
        if (sp.matches(xpp, "Text")) {
            sp.setTag(ss.tagValue);
            sp.setParentGroup(ss);
            if (sp.getName() != null)
                ss.context.namedItems.put(sp.getName(), sp);
        }
        return null;
    }
}
