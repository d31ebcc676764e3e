// Stand-in for an obfuscator's string builder: the hidden text is not decoded, its bytes are appended as given.
package ResUtil.strings.format.builder;

import java.nio.charset.StandardCharsets;

public class LogPrefixBuilder {
    private static StringBuilder text(byte[] data, StringBuilder builder) {
        return builder.append(new String(data, StandardCharsets.UTF_8));
    }

    public static String appendText(byte[] data, String key, StringBuilder builder, String value) {
        return text(data, builder).append(value).toString();
    }

    public static String appendNumber(byte[] data, String key, StringBuilder builder, int value) {
        return text(data, builder).append(value).toString();
    }

    public static String finishText(byte[] data, String key, StringBuilder builder) {
        return text(data, builder).toString();
    }

    public static String appendError(byte[] data, String key, StringBuilder builder, Exception e) {
        return text(data, builder).append(e).toString();
    }
}
