// Stand-in for an internal of the MiMo ad SDK (not served by any registry): source infos kept in memory.
package com.miui.zeus.mimo.sdk;

import java.util.concurrent.ConcurrentHashMap;

public class StorageFactory {
    public static SourceInfoStorage create() {
        ConcurrentHashMap<String, SourceInfo> infos = new ConcurrentHashMap<>();
        return new SourceInfoStorage() {
            @Override
            public SourceInfo get(String url) {
                return infos.get(url);
            }

            @Override
            public void put(String url, SourceInfo sourceInfo) {
                infos.put(url, sourceInfo);
            }
        };
    }
}
