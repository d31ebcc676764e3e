// Stand-in for an internal of the MiMo ad SDK (not served by any registry): the SDK's entry class; it has no public entry here.
package com.miui.zeus.mimo.sdk;

public final class SdkEntry {
    private SdkEntry() {
    }
}
