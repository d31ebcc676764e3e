package com.zk.adengine.lk_view;

import com.zk.adengine.lk_animation.ElementAnimation;
import com.zk.adengine.lk_sdk.interfaces.Callback;

import org.xmlpull.v1.XmlPullParser;

public class AnimationTagParser implements Callback {
    public final ElementGroup owner;

    public AnimationTagParser(ElementGroup owner) {
        this.owner = owner;
    }

    /**
     * A matching animation is registered twice: in the scene-wide list and in this group's own
     * list.
     */
    @Override
    public Object parse(Object parser) {
        XmlPullParser xpp = (XmlPullParser) parser;
        ElementGroup ss = owner;
        if (ss == null) {
            throw null;
        }
        ElementAnimation aui = new ElementAnimation(ss);
        if (aui.accepts(xpp)) {
            ss.context.scene.animations.add(aui);
            ss.animations.add(aui);
        }
        return null;
    }
}
