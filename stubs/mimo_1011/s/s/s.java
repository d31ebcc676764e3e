// Stand-in for the ad SDK's hidden-string decoder: decodes nothing, returns the bytes it is given as text.
package mimo_1011.s.s;

import java.nio.charset.StandardCharsets;

public class s {
    public static String d(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
