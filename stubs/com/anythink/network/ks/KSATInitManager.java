package com.anythink.network.ks;

/**
 * Stand-in for the TopOn (AnyThink) network adapter's init manager, which can't be had here: keeps
 * the app's custom controller (what the network may collect).
 */
public class KSATInitManager {
    private static final KSATInitManager instance = new KSATInitManager();
    public Object customController;


    public static KSATInitManager getInstance() {
        return instance;
    }


    public void setKSATCustomController(Object controller) {
        customController = controller;
    }
}
