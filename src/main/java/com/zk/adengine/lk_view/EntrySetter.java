/*
 * A Callback driven by a Float value. It changes only owner.context.items and the owner's offset,
 * both held through ElementView, and it always returns null.
 */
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
        Float number = (Float) value;

        // Only exact zero, -0.0 included, removes the entry; NaN and every other value take the
        // add branch, e.g. 0.5 adds it.
        if (number.floatValue() == 0) {
            owner.context.items.remove(owner.entry);
            owner.setOffset(0, 0);
        } else {
            // The contains check stops repeated non-zero values from adding the entry twice.
            if (!owner.context.items.contains(owner.entry)) {
                owner.context.items.add(owner.entry);
            }
        }
        return null;
    }
}
