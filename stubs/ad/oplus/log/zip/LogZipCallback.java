/*
 * Stand-in for the OPPO/HeyTap OpenID and log kit that the app carries under renamed packages (not
 * served by a registry). Called members only; on a host without the Oplus ID services nothing is found.
 */
package ad.oplus.log.zip;

import java.io.File;

public interface LogZipCallback {
    void onFailure(int code, String message);

    void onSuccess(int code, File zipFile);
}
