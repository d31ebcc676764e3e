/*
 * Handles an animation tag met while parsing an element group's XML. It builds an ElementAnimation
 * for the owning group and, only if that animation accepts the parser's current position, adds it
 * to both the scene's and the group's animation lists.
 */
package com.zk.adengine.lk_view;

import com.zk.adengine.lk_animation.ElementAnimation;
import com.zk.adengine.lk_sdk.interfaces.Callback;

import org.xmlpull.v1.XmlPullParser;

public class AnimationTagParser implements Callback {
    public final ElementGroup owner;

    public AnimationTagParser(ElementGroup owner) {
        this.owner = owner;
    }

    @Override
    public Object parse(Object parser) {
        XmlPullParser xpp = (XmlPullParser) parser;
        // A null owner stops parsing with a NullPointerException before any animation is built.
        if (owner == null) {
            throw null;
        }
        ElementAnimation animation = new ElementAnimation(owner);
        if (animation.accepts(xpp)) {
            owner.context.scene.animations.add(animation);
            owner.animations.add(animation);
        }
        return null;
    }
}
