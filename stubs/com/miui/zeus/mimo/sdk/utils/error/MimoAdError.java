// Stand-in for an internal of the MiMo ad SDK (not served by any registry): an ad error code and message.
package com.miui.zeus.mimo.sdk.utils.error;

public class MimoAdError {
    public int ERROR_CODE;
    public String ERROR_MSG;

    public MimoAdError(int code, String message) {
        ERROR_CODE = code;
        ERROR_MSG = message;
    }
}
