// Stand-in for an internal of the MiMo ad SDK (not served by any registry): where source infos are kept.
package com.miui.zeus.mimo.sdk;

public interface SourceInfoStorage {
    SourceInfo get(String url);

    void put(String url, SourceInfo sourceInfo);
}
