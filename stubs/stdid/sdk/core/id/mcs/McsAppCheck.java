/*
 * Stand-in for the OPPO/HeyTap OpenID and log kit that the app carries under renamed packages (not
 * served by a registry). Called members only; on a host without the Oplus ID services nothing is found.
 */
package stdid.sdk.core.id.mcs;

import android.content.Context;

public final class McsAppCheck {
    public static final McsAppCheck INSTANCE = new McsAppCheck();
    public Context context;
    public boolean highVersion;
}
