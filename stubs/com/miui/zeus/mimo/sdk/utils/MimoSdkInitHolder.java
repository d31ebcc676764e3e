// Stand-in for an internal of the MiMo ad SDK (not served by any registry): the SDK's init flags; staging is off.
package com.miui.zeus.mimo.sdk.utils;

public class MimoSdkInitHolder {
    public static boolean isStagingOn() {
        return false;
    }
}
