// Stand-in for an internal of the MiMo ad SDK (not served by any registry): an animator holder over an AnimatorSet.
package com.miui.zeus.mimo.sdk;

import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimator {
    private final AnimatorSet animatorSet = new AnimatorSet();
    public long duration;
    public int repeatCount;
    public int repeatMode;

    public abstract void animate(View target);

    public void setDuration(long duration) {
        this.duration = duration;
        animatorSet.setDuration(duration);
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }
}
