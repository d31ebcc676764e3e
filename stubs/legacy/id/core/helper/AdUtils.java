/*
 * Stand-in for the OPPO/HeyTap OpenID and log kit that the app carries under renamed packages (not
 * served by a registry). Called members only; on a host without the Oplus ID services nothing is found.
 */
package legacy.id.core.helper;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class AdUtils {
    public static Context context;
    public static boolean initialized;
    public static boolean oplusIdSupported;
    public static boolean mcsAvailable;

    private AdUtils() {}

    public static void reportError(String code, Exception e) {
        Log.e("IDHelper", code, e);
    }

    /** Ids from the HeyTap/MCS apps; none on a host without them. */
    public static Map<String, String> getIdMap(int version) {
        return new HashMap<>();
    }
}
