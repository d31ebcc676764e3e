/*
 * Stand-in for the OPPO/HeyTap OpenID and log kit that the app carries under renamed packages (not
 * served by a registry). Called members only; on a host without the Oplus ID services nothing is found.
 */
package ad.oplus.log.zip;

import java.io.File;
import java.io.FileFilter;

public class PrefixFileFilter implements FileFilter {
    private final String prefix;

    public PrefixFileFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && (prefix == null || file.getName().startsWith(prefix));
    }
}
