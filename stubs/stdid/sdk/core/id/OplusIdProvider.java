/*
 * Stand-in for the OPPO/HeyTap OpenID and log kit that the app carries under renamed packages (not
 * served by a registry). Called members only; on a host without the Oplus ID services nothing is found.
 */
package stdid.sdk.core.id;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public final class OplusIdProvider {
    private static Context context;

    private OplusIdProvider() {}

    public static void init(Context ctx) {
        context = ctx;
    }

    /** SHA-1 of the first signing certificate of [pkg], in hex; "" when unknown. */
    public static String getSignature(Context ctx, String pkg) {
        try {
            Signature[] signatures = ctx.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) return "";
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** A missing decoder: returns what it is given. */
    public static String decodeBase64(String text) {
        return text;
    }

    /** 10000 when the stdid service can answer; the host has none. */
    public static int getErrorCode(int version) {
        return 1002;
    }

    public static Map<String, String> getIdsFor(int version) {
        return new HashMap<>();
    }
}
