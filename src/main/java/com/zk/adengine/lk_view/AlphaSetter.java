/*
 * A Callback that turns a 0..255 alpha value into the owner's alphaFraction and sets the view's
 * alpha scaled by its maxAlpha; parse always returns null.
 */
package com.zk.adengine.lk_view;

import com.zk.adengine.lk_sdk.interfaces.Callback;

public class AlphaSetter
        implements Callback {

    public final ElementView owner;

    public AlphaSetter(ElementView owner) {
        this.owner = owner;
    }

    @Override
    public Object parse(Object value) {
        // The value must be a non-null Float; anything else fails on the cast or the unboxing.
        float alpha = (Float) value;
        // The input is clamped to 0..255 before scaling.
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 255) {
            alpha = 255;
        }
        // scale the clamped alpha by the view's maximum alpha
        owner.alphaFraction = alpha / 255f;
        // Example: input 128 with maxAlpha 255 gives about 0.50, while maxAlpha 128 gives about
        // 0.25.
        owner.setAlpha(owner.alphaFraction * owner.maxAlpha / 255f);
        return null;
    }
}
