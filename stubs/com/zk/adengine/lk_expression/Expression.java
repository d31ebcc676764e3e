// Stand-in for an internal of the ad rendering engine (not served by any registry): an expression's current value.
package com.zk.adengine.lk_expression;

public class Expression {
    public float value;

    public Expression(float value) {
        this.value = value;
    }

    /** Receives named float parameters. */
    public interface StringHelper {
        void setFloatParam(String name, float value);
    }
}
