// Stand-in for an internal of the ad rendering engine (not served by any registry): what the engine's elements read from their tag.
package com.zk.adengine.lk_view;

import org.xmlpull.v1.XmlPullParser;

public class XmlElement {
    public String name;

    /** True when the parser stands on the given tag; reads its name attribute. */
    public boolean matches(XmlPullParser parser, String tagName) {
        if (!tagName.equals(parser.getName())) {
            return false;
        }
        name = parser.getAttributeValue(null, "name");
        return true;
    }

    public String getName() {
        return name;
    }
}
