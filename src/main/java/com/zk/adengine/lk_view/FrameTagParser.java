/*
 * A Callback that receives the XmlPullParser at its current element and builds a FrameElement in
 * the owner group's context. When the element matches Frame, the new element is attached to that
 * group and, if it has a name, to the context's name table. parse always returns null.
 */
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
        // throw null raises a NullPointerException, so a missing owner fails before any element is
        // built.
        if (owner == null) {
            throw null;
        }
        FrameElement frame = new FrameElement(owner.context);
        if (frame.matches(xpp, "Frame")) {
            frame.setTag(owner.tagValue);
            frame.setParentGroup(owner);
            if (frame.getName() != null)
                owner.context.namedItems.put(frame.getName(), frame);
        }
        return null;
    }
}
