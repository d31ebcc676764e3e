// Stand-in for an obfuscator's string helpers: hidden text is not decoded, its bytes are appended as given.
package u318aqtu255u317eu3184.u3184u3beObnpu317e.pmu401vgo.pmu401vgo;

import java.nio.charset.StandardCharsets;

public class pmu401vgo {
    private static StringBuilder text(byte[] data, StringBuilder builder) {
        return builder.append(new String(data, StandardCharsets.UTF_8));
    }

    public static StringBuilder iㅻㆃeЙdㆅㆈ(byte[] data, String key, StringBuilder builder, String value) {
        return text(data, builder).append(value);
    }

    public static String Ф0ㆅㆅЙt(byte[] data, String key, StringBuilder builder) {
        return text(data, builder).toString();
    }

    public static String ㅽuㅾsㅼ(byte[] data, String key, StringBuilder builder, int value) {
        return text(data, builder).append(value).toString();
    }
}
