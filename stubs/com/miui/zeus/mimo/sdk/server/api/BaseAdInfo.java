// Stand-in for an internal of the MiMo ad SDK (not served by any registry): an ad's info.
package com.miui.zeus.mimo.sdk.server.api;

public class BaseAdInfo {
    public String landingPageUrl;

    public String getLandingPageUrl() {
        return landingPageUrl;
    }
}
