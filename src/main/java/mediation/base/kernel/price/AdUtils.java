/*
 * BigDecimal arithmetic on prices given as text; text that isn't a number throws
 * NumberFormatException.
 */
package mediation.base.kernel.price;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Decimal arithmetic on prices given as text. */
public class AdUtils {
    public static String add(String a, String b, int scale) {
        // Rounds HALF_UP at the given scale: add("0.125", "0.5", 2) gives "0.63".
        return new BigDecimal(a).add(new BigDecimal(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String multiply(String a, String b, int scale) {
        return new BigDecimal(a).multiply(new BigDecimal(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** Whether a is greater than b. */
    public static boolean isGreater(String a, String b) {
        // compareTo ignores scale, so "2.0" is not greater than "2".
        return new BigDecimal(a).compareTo(new BigDecimal(b)) > 0;
    }
}
