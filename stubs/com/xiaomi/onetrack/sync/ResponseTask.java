// Stand-in for an internal of the OneTrack analytics SDK (not served by any registry): requests the config of an event whose delayed update came due.
package com.xiaomi.onetrack.sync;

import java.util.ArrayList;

public class ResponseTask implements Runnable {
    private final ConfigManager.ConfigHandler handler;
    private final String name;

    public ResponseTask(ConfigManager.ConfigHandler handler, String name) {
        this.handler = handler;
        this.name = name;
    }

    @Override
    public void run() {
        ArrayList<String> list = new ArrayList<>();
        list.add(name);
        ConfigManager.refresh(list);
        ConfigManager.getEnabledMap().remove(name);
    }
}
