/*
 * Stand-in for the OPPO/HeyTap OpenID and log kit that the app carries under renamed packages (not
 * served by a registry). Called members only; on a host without the Oplus ID services nothing is found.
 */
package ad.oplus.sdk.core.platform;

import android.content.Context;

public final class PlatformInfo {
    private PlatformInfo() {}

    /** The app's own version code. */
    public static int versionCode(Context context) {
        try {
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (Exception e) {
            return 0;
        }
    }
}
