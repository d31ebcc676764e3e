// Stand-in for an internal of the MiMo ad SDK (not served by any registry): argument checks.
package com.miui.zeus.mimo.sdk;

public class Preconditions {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
