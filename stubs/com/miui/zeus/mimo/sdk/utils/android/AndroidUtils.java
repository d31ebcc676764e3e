// Stand-in for an internal of the MiMo ad SDK (not served by any registry): pixels to density-independent pixels.
package com.miui.zeus.mimo.sdk.utils.android;

import android.content.Context;

public class AndroidUtils {
    public static int convertPixels(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
