// Stand-in for an internal of the ad rendering engine (not served by any registry): an element's view: alpha, rotation and offset.
package com.zk.adengine.lk_view;

import android.view.View;

import com.zk.adengine.lk_sdk.EngineContext;

public class ElementView extends View {
    public final EngineContext context;
    public Object entry = this;
    public float alphaFraction = 1f;
    public float maxAlpha = 255f;
    public float rotationOffset;

    public ElementView(android.content.Context androidContext, EngineContext context) {
        super(androidContext);
        this.context = context;
    }

    public void setOffset(int x, int y) {
        setTranslationX(x);
        setTranslationY(y);
    }
}
