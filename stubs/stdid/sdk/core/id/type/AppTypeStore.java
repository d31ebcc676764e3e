/*
 * Stand-in for the OPPO/HeyTap OpenID and log kit that the app carries under renamed packages (not
 * served by a registry). Called members only; on a host without the Oplus ID services nothing is found.
 */
package stdid.sdk.core.id.type;

public final class AppTypeStore {
    public static final AppTypeStore INSTANCE = new AppTypeStore();
    public String appType;
}
