package com.zk.adengine.lk_view;

import com.zk.adengine.lk_sdk.interfaces.Callback;

/**
 * Adds the view's entry to the context items while the value is non-zero;
 * at zero removes it and resets the offset.
 **/
public class EntrySetter implements Callback {
    public final ElementView owner;

    public EntrySetter(ElementView owner) {
        this.owner = owner;
    }

    @Override
    public Object parse(Object value) {
        // value must be a non-null Float; null fails on unboxing.
        Float u = (Float) value;

        ElementView c = owner;

        if (u.floatValue() == 0) {
            c.context.items.remove(c.entry);
            c.setOffset(0, 0);
        } else {
            // The contains check stops repeated non-zero values from adding the entry twice.
            if (!c.context.items.contains(c.entry)) {
                c.context.items.add(c.entry);
            }
        }
        return null;
    }
}
