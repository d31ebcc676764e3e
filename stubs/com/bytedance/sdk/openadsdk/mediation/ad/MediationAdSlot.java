package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Pangle (CSJ/GroMore) ad SDK, which can't be had here: only the members the app calls. */
public class MediationAdSlot {
    public final Map<String, Object> extraObjects;

    MediationAdSlot(Map<String, Object> extraObjects) {
        this.extraObjects = extraObjects;
    }

    public static class Builder {
        private final Map<String, Object> extraObjects = new HashMap<>();

        public Builder setExtraObject(String key, Object value) {
            extraObjects.put(key, value);
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(extraObjects);
        }
    }
}
