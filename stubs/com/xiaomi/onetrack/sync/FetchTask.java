// Stand-in for an internal of the OneTrack analytics SDK (not served by any registry): requests one package's config when it is due.
package com.xiaomi.onetrack.sync;

public class FetchTask implements Runnable {
    private final ConfigManager manager;
    private final String pid;

    public FetchTask(ConfigManager manager, String pid) {
        this.manager = manager;
        this.pid = pid;
    }

    @Override
    public void run() {
        manager.requestIfNeeded(pid);
    }
}
