package com.anythink.network.baidu;

/**
 * Stand-in for the TopOn (AnyThink) network adapter's init manager, which can't be had here: keeps
 * the app's custom controller (what the network may collect).
 */
public class BaiduATInitManager {
    private static final BaiduATInitManager instance = new BaiduATInitManager();
    public Object customController;


    public static BaiduATInitManager getInstance() {
        return instance;
    }


    public void setBaiduATCustomController(Object controller) {
        customController = controller;
    }
}
