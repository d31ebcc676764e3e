// Stand-in for an internal of the MiMo ad SDK (not served by any registry): a source of bytes for the video cache.
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

public interface HttpSource {
    long getLength() throws ProxyCacheException;

    void open(long offset) throws ProxyCacheException;

    void close() throws ProxyCacheException;

    int read(byte[] buffer) throws ProxyCacheException;
}
