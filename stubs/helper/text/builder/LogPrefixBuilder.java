// Stand-in for an obfuscator's string helper: a builder that starts with the given text.
package helper.text.builder;

public class LogPrefixBuilder {
    public static StringBuilder createPrefix(String prefix) {
        return new StringBuilder(prefix);
    }
}
