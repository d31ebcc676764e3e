package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

/** Stand-in for the TopOn (AnyThink) ad SDK, which can't be had here: no network; an ad is a plain placeholder. */
public abstract class ATNativeDislikeListener {
    public abstract void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity);
}
