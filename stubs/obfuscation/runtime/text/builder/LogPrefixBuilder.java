// Stand-in for an obfuscator's string builder: the hidden text is not decoded, its bytes are appended as given.
package obfuscation.runtime.text.builder;

import java.nio.charset.StandardCharsets;

public class LogPrefixBuilder {
    public static String build(byte[] data, String key, StringBuilder builder) {
        return builder.append(new String(data, StandardCharsets.UTF_8)).toString();
    }
}
