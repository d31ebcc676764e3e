/*
 * Stand-in for the OPPO/HeyTap OpenID and log kit that the app carries under renamed packages (not
 * served by a registry). Called members only; on a host without the Oplus ID services nothing is found.
 */
package ad.oplus.log.zip;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator<File> {
    @Override
    public int compare(File a, File b) {
        return a.getName().compareTo(b.getName());
    }
}
