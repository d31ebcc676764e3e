/*
 * Callback that applies a Float value, plus the owner's rotationOffset, as the owner view's Y
 * rotation, and always returns null.
 */
package com.zk.adengine.lk_view;

import com.zk.adengine.lk_sdk.interfaces.Callback;

public class RotationYSetter implements Callback {
    public final ElementView owner;

    public RotationYSetter(ElementView owner) {
        this.owner = owner;
    }

    @Override
    public Object parse(Object value) {
        owner.setRotationY((Float) value + owner.rotationOffset);
        return null;
    }
}
