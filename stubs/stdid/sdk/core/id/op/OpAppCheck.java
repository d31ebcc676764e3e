/*
 * Stand-in for the OPPO/HeyTap OpenID and log kit that the app carries under renamed packages (not
 * served by a registry). Called members only; on a host without the Oplus ID services nothing is found.
 */
package stdid.sdk.core.id.op;

import android.content.Context;

public final class OpAppCheck {
    public static final OpAppCheck INSTANCE = new OpAppCheck();
    public Context context;
    public boolean hasStatusProvider;
    public boolean highVersion;
}
