// Stand-in for an internal of the ad rendering engine (not served by any registry): a group's animation, read from an Animation tag.
package com.zk.adengine.lk_animation;

import com.zk.adengine.lk_view.ElementGroup;
import com.zk.adengine.lk_view.XmlElement;

import org.xmlpull.v1.XmlPullParser;

public class ElementAnimation extends XmlElement {
    public final ElementGroup group;

    public ElementAnimation(ElementGroup group) {
        this.group = group;
    }

    public boolean accepts(XmlPullParser parser) {
        return parser.getName() != null && parser.getName().endsWith("Animation") && matches(parser, parser.getName());
    }
}
