// Stand-in for an internal of the MiMo ad SDK (not served by any registry): no extra request headers.
package com.miui.zeus.mimo.sdk;

import java.util.HashMap;
import java.util.Map;

public class EmptyHeaderInjector implements HeaderInjector {
    @Override
    public Map<String, String> addHeaders(String url) {
        return new HashMap<>();
    }
}
