package app.device.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/** Base64 for AesCryptoUtils: its alphabet, and the decoding of its text. */
public class StringHelper {
    public static final char[] BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static byte[] toBytes(String base64) throws UnsupportedEncodingException {
        return Base64.decode(base64.getBytes("US-ASCII"), Base64.NO_WRAP);
    }
}
