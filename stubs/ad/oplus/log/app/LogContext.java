/*
 * Stand-in for the OPPO/HeyTap OpenID and log kit that the app carries under renamed packages (not
 * served by a registry). Called members only; on a host without the Oplus ID services nothing is found.
 */
package ad.oplus.log.app;

import android.content.Context;

public final class LogContext {
    public static Context context;
}
