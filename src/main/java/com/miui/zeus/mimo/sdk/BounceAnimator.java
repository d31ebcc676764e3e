/*
 * Sets up an endlessly repeating 1250 ms animation that drives two float properties of a view from
 * 0 to 1 together, reshaped by a piecewise interpolator. The constructor fixes the duration and
 * repeat settings, and animate adds both ObjectAnimators to the inherited animator set and
 * installs the interpolator. The reverse flag changes only the first two segments of the
 * interpolated curve.
 */
package com.miui.zeus.mimo.sdk;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.cipher.XorCipher;
import runtime.support.inline.helper.LogPrefixBuilder;

public class BounceAnimator extends BaseAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When true, the first segment holds at 0 and then climbs steeply; when false, it holds at 1
     * and then rises only slightly.
     */
    public boolean reverse;


    public BounceAnimator(boolean reverse) {
        this.reverse = reverse;
        setDuration(1250L);
        // With RESTART, each cycle begins again from t = 0 instead of playing backwards.
        setRepeatCount(ValueAnimator.INFINITE);
        setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void animate(View target) {
        // When the patch proxy reports the call as supported, the animators are not created or
        // installed.
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 1818, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(target, XorCipher.decodeXor(new byte[]{}, ""), 0.0f, 1.0F);
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(target, XorCipher.decodeXor(new byte[]{}, ""), 0.0f, 1.0F);

        getAnimatorSet().playTogether(firstAnimator, secondAnimator);
        getAnimatorSet().setInterpolator(new TimeInterpolator() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public float getInterpolation(float t) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(t)}, this, changeQuickRedirect, false, 1819, new Class[]{Float.TYPE}, Float.TYPE);
                if (proxy.isSupported) {
                    return ((Float) proxy.result).floatValue();
                }
                // The branches are tested in order and the first matching range wins. The first
                // 24% of each cycle holds a constant value.
                if (t < 0.24) {
                    if (reverse) {
                        return 0.0f;
                    } else {
                        return 1;
                    }
                }
                if (0.24 <= t && t < 0.48) {
                    if (reverse) {
                        // Slope 4.583 across the 0.24-wide window: at t = 0.48 the value reaches
                        // 0.24 × 4.583 ≈ 1.1. In the non-reverse case it reaches 0.24 × 0.042 + 1
                        // ≈ 1.01.
                        return (t - 0.24f) * 4.583f;
                    } else {
                        return (t - 0.24f) * 0.042f + 1;
                    }
                }
                if (t >= 0.48 && t < 0.664f) {
                    return LogPrefixBuilder.curveSegment(0.48f, t, 0.924f, 1.1f);
                }
                if (t >= 0.664f && t < 0.8f) {
                    return LogPrefixBuilder.curveSegment(t, 0.664f, 0.81f, 0.93f);
                }
                if (t >= 0.8f && t < 0.88f) {
                    return LogPrefixBuilder.curveSegment(0.8f, t, 1.06f, 1.04f);
                }
                // Because t from 0.85 up to 0.88 is already caught by the branch above, this
                // branch handles only t from 0.88 to 1.
                if (t >= 0.85f && t <= 1) {
                    return LogPrefixBuilder.curveSegment(t, 0.85f, 0.3f, 0.955f);
                }
                // Reached only for t above 1 or NaN, since every comparison with NaN is false.
                return t;
            }
        });
    }
}
