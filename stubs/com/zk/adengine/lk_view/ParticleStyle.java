// Stand-in for an internal of the ad rendering engine (not served by any registry): a particle emitter's settings.
package com.zk.adengine.lk_view;

import com.zk.adengine.lk_expression.Expression;

public class ParticleStyle {
    public int maxDuration;
    public Expression timing;
    public Expression speed;
    public Expression shrink;
}
