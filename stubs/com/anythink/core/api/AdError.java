package com.anythink.core.api;

/** Stand-in for the TopOn (AnyThink) ad SDK, which can't be had here: no network; an ad is a plain placeholder. */
public class AdError {
    private final String code;
    private final String message;

    public AdError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getPlatformCode() {
        return code;
    }

    public String getPlatformMSG() {
        return message;
    }

    public String getFullErrorInfo() {
        return "code: " + code + ", msg: " + message;
    }
}
