// Stand-in for an internal of the MiMo ad SDK (not served by any registry): the video cache's error.
package com.xiaomi.ad.videocache;

public class ProxyCacheException extends Exception {
    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
