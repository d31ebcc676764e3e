// Stand-in for an obfuscator's inlined helpers: the hidden text is not decoded, its bytes are appended as given.
package runtime.support.inline.helper;

import java.nio.charset.StandardCharsets;

public class LogPrefixBuilder {
    public static String appendAndBuild(byte[] data, String key, StringBuilder builder) {
        return builder.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    public static String appendAndBuildWithInt(byte[] data, String key, StringBuilder builder, int value) {
        return builder.append(new String(data, StandardCharsets.UTF_8)).append(value).toString();
    }

    /** Linear segment: the distance from start to end, scaled, plus a base value. */
    public static float curveSegment(float start, float end, float scale, float base) {
        return (end - start) * scale + base;
    }
}
