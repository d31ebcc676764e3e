package com.cydetia.core.listener;

/**
 * Events of one ad load. Each listener overrides only the events it needs.
 */
public interface LuckListener {
    /** The ad is shown. */
    default void onSuccess() {
    }

    /** The ad is closed. */
    default void onClose() {
    }

    /** A reward ad is closed after its reward: i is 1 when it was clicked; errMsg carries its eCPM. */
    default void onRewardClose(int i, String errMsg) {
    }

    /** The ad failed to load or show. */
    default void onError() {
    }
}
