/*
 * Static helpers that read display metrics to size ad views and decide whether a placement is
 * enabled.
 */
package adkit.core.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

/** Screen sizes and dp conversion for the ad views, and the placement switch. */
public class AdUtils {
    /** A placement is on when the kernel config gives it a luck id. */
    public static boolean isSwitchOn(String luckId) {
        return !TextUtils.isEmpty(luckId);
    }

    public static int dpToPx(float dp) {
        // Adds 0.5 before truncating, to round: 20 dp at density 2.625 is 52.5, giving 53 px. It
        // uses system metrics, so no Context is needed.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform dimen is not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
