package com.anythink.network.toutiao;

/**
 * Stand-in for the TopOn (AnyThink) network adapter's init manager, which can't be had here: keeps
 * the app's custom controller (what the network may collect).
 */
public class TTATInitManager {
    private static final TTATInitManager instance = new TTATInitManager();
    public Object customController;
    public boolean useMediation = true;

    public static TTATInitManager getInstance() {
        return instance;
    }

    public void setUseMediation(boolean useMediation) {
        this.useMediation = useMediation;
    }

    public void setTtCustomController(Object controller) {
        customController = controller;
    }
}
