// Stand-in for an obfuscator's string helper.
package ResUtil.text.format.common;

public class LogPrefixBuilder {
    public static String getValueOrDefault(String value, String defaultValue) {
        return value != null ? value : defaultValue;
    }
}
