// Stand-in for an internal of the OneTrack analytics SDK (not served by any registry): refreshes the global config when it has expired.
package com.xiaomi.onetrack.sync;

public class ConfigUpdateTask implements Runnable {
    @Override
    public void run() {
        GlobalConfigManager.refreshIfExpired();
    }
}
