// Stand-in for an internal of the OneTrack analytics SDK (not served by any registry): string checks.
package com.xiaomi.onetrack.util;

import android.text.TextUtils;

public class StringUtil {
    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isValidId(String id) {
        return isNotEmpty(id);
    }
}
