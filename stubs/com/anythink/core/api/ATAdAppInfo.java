/*
 * Always empty here; TopOn fills them for download ads.
 */
package com.anythink.core.api;

/** Stand-in for the TopOn (AnyThink) ad SDK, which can't be had here: no network; an ad is a plain placeholder. */
public class ATAdAppInfo {
    public String getAppName() {
        return "";
    }

    public String getAppVersion() {
        return "";
    }

    public String getPublisher() {
        return "";
    }

    public String getAppPermissonUrl() {
        return "";
    }

    public String getAppPrivacyUrl() {
        return "";
    }

    public String getFunctionUrl() {
        return "";
    }
}
