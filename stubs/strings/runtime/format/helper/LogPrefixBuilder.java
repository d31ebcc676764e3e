// Stand-in for an obfuscator's string builder: the hidden text is not decoded, its bytes are appended as given.
package strings.runtime.format.helper;

import java.nio.charset.StandardCharsets;
import java.util.Random;

public class LogPrefixBuilder {
    private static StringBuilder text(byte[] data, StringBuilder builder) {
        return builder.append(new String(data, StandardCharsets.UTF_8));
    }

    public static String formatException(byte[] data, String key, StringBuilder builder, Exception e) {
        return text(data, builder).append(e).toString();
    }

    public static String formatString(byte[] data, String key, StringBuilder builder, String value) {
        return text(data, builder).append(value).toString();
    }

    public static String appendInt(byte[] data, String key, StringBuilder builder, int value) {
        return text(data, builder).append(value).toString();
    }

    public static String formatInt(byte[] data, String key, StringBuilder builder, int value) {
        return text(data, builder).append(value).toString();
    }

    /** A random value from 0 up to bound. */
    public static long jitter(int bound) {
        return new Random().nextInt(bound);
    }
}
