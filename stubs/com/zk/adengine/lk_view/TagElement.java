// Stand-in for an internal of the ad rendering engine (not served by any registry): an element read from a tag, with its group and tag value.
package com.zk.adengine.lk_view;

import com.zk.adengine.lk_sdk.EngineContext;

public class TagElement extends XmlElement {
    public final EngineContext context;
    public String tag;
    public ElementGroup parentGroup;

    public TagElement(EngineContext context) {
        this.context = context;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setParentGroup(ElementGroup group) {
        this.parentGroup = group;
    }
}
