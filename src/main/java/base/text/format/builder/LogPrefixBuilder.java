/*
 * Three names for one call, each returning a new StringBuilder that holds the prefix, ready for
 * appending.
 */
package base.text.format.builder;

/** Starts a log or id text with its prefix. */
public class LogPrefixBuilder {
    public static StringBuilder begin(String prefix) {
        // A null prefix throws NullPointerException.
        return new StringBuilder(prefix);
    }

    public static StringBuilder newBuilder(String prefix) {
        return begin(prefix);
    }

    public static StringBuilder withPrefix(String prefix) {
        return begin(prefix);
    }

}
