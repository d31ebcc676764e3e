// Stand-in for an internal of the OneTrack analytics SDK (not served by any registry): network availability; the host counts as connected.
package com.xiaomi.onetrack.net;

public class ConnectionChecker {
    public static boolean isConnected() {
        return NetworkUtil.isAvailable();
    }
}
