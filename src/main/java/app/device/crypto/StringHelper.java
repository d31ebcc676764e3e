/*
 * Decodes Base64 by shifting each 6-bit value into an int and writing a byte whenever eight bits
 * are ready.
 */
package app.device.crypto;

import java.io.UnsupportedEncodingException;

/** Base64 alphabet and decoding for AesCryptoUtils. */
public class StringHelper {
    public static final char[] BASE64_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    // Decodes Base64 text ('=' padding) into bytes.
    public static byte[] toBytes(String data) throws UnsupportedEncodingException {
        byte[] text = data.getBytes("US-ASCII");
        // An upper bound on the output size; it is trimmed to length below.
        byte[] out = new byte[text.length * 3 / 4];
        int bits = 0;
        int count = 0;
        int length = 0;
        for (byte c : text) {
            int value = new String(BASE64_CHARS).indexOf(c);
            if (value < 0) {
                // The '=' padding, whitespace and any other character outside the alphabet are
                // skipped.
                continue;
            }
            bits = (bits << 6) | value;
            count += 6;
            if (count >= 8) {
                count -= 8;
                // For "TWE=", T and W give 77 with four bits left over, E then gives 97, and '='
                // adds nothing, so the result is two bytes.
                out[length++] = (byte) (bits >> count);
            }
        }
        byte[] result = new byte[length];
        System.arraycopy(out, 0, result, 0, length);
        return result;
    }
}
