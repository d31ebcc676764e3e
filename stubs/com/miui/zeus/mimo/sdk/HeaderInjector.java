// Stand-in for an internal of the MiMo ad SDK (not served by any registry): extra request headers for a url.
package com.miui.zeus.mimo.sdk;

import java.util.Map;

public interface HeaderInjector {
    Map<String, String> addHeaders(String url);
}
