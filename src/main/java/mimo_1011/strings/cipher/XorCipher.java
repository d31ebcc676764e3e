/*
 * Converts between strings and UTF-8 bytes XORed with a repeating key. encodeXor and decodeXor
 * undo each other for the same key, while decode ignores its key.
 */
package mimo_1011.strings.cipher;

import java.io.UnsupportedEncodingException;

import ResUtil.text.format.common.LogPrefixBuilder;

public class XorCipher {
    public static String decodeXor(byte[] src, String key) {
        String result = null;

        // 做个容错
        key = LogPrefixBuilder.getValueOrDefault(key,"");

        int lenData = src.length, lenKey = key.length();

        for (int i = 0; i < lenData; i++) {
            // Works in place, so the caller's array is altered. With a two-char key, bytes 0, 2, 4
            // use the first char and bytes 1, 3, 5 the second. The compound assignment keeps only
            // each char's low 8 bits.
            src[i] ^= key.charAt(i % lenKey);
        }

        try {
            result = new String(src, "utf-8").intern();
        } catch (UnsupportedEncodingException e) {
        }

        return result;
    }


    /** Called by the copied SDK pieces; returns the bytes given as text, no key applied. */
    public static String decode(byte[] src, String key) {
        try {
            return new String(src, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static byte[] encodeXor(String src, String key) {
        byte[] bSrc = null;
        try {
            bSrc = src.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        int lenData = bSrc.length, lenKey = key.length();

        for (int i = 0; i < lenData; i++) {
            bSrc[i] ^= key.charAt(i % lenKey);
        }

        return bSrc;
    }
}
