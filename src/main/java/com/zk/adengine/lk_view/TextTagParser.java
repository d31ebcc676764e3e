/*
 * Handles a Text tag in an element group's XML. It builds a TextElement for the group's context.
 * When the parser matches a Text tag, it gives the element the group's tag value, attaches it to
 * the group, and records it by name if it has one.
 */
package com.zk.adengine.lk_view;

import com.zk.adengine.lk_sdk.interfaces.Callback;

import org.xmlpull.v1.XmlPullParser;

public class TextTagParser implements Callback {
    public final ElementGroup owner;

    public TextTagParser(ElementGroup owner) {
        this.owner = owner;
    }

    @Override
    public Object parse(Object parser) {
        XmlPullParser xpp = (XmlPullParser) parser;
        // A null owner stops parsing with a NullPointerException.
        if (owner == null) {
            throw null;
        }
        TextElement text = new TextElement(owner.context);
        if (text.matches(xpp, "Text")) {
            text.setTag(owner.tagValue);
            text.setParentGroup(owner);
            if (text.getName() != null)
                owner.context.namedItems.put(text.getName(), text);
        }
        return null;
    }
}
