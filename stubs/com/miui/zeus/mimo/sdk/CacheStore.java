// Stand-in for an internal of the MiMo ad SDK (not served by any registry): a file cache.
package com.miui.zeus.mimo.sdk;

public interface CacheStore {
    String read(String key);

    String take(String key);

    StepResult<Boolean> commit(String key, boolean success);

    String toFileName(String key);
}
