// Stand-in for an obfuscator's string helper: a builder that starts with the given text.
package ResUtil.text.builder.log;

public class LogPrefixBuilder {
    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }
}
