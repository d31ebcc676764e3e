/*
 * Stand-in for the OPPO/HeyTap OpenID and log kit that the app carries under renamed packages (not
 * served by a registry). Called members only; on a host without the Oplus ID services nothing is found.
 */
package ad.oplus.id.core.map;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class OplusIdMap {
    private OplusIdMap() {}

    /** Client id -> id value, from the ids the provider returned. */
    public static Map<String, String> build(Context context, Map<String, String> ids) {
        return ids == null ? new HashMap<>() : new HashMap<>(ids);
    }
}
