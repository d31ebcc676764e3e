/*
 * Encrypts and decrypts strings with AES/ECB/PKCS5Padding, using a key padded to 32 characters.
 * aesEncrypt encrypts the UTF-8 bytes and base64-encodes them with the local encoder. aesDecrypt
 * gets its bytes from StringHelper.toBytes and decodes the plaintext as UTF-8. Both log any
 * failure through logError and then return null.
 */
package app.device.crypto;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import helper.text.builder.LogPrefixBuilder;

public class AesCryptoUtils {

    public static final String LOG_TAG = AesCryptoUtils.class.getSimpleName() + " --> ";

    public static final Charset UTF8 = StandardCharsets.UTF_8;

    public static String aesDecrypt(String data) {
        String result = null;
        try {
            byte[] encrypted;
            try {
                // If the conversion fails, the empty array still goes to the cipher, and any
                // exception it raises ends in a null result.
                encrypted = StringHelper.toBytes(data);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encrypted = new byte[0];
            }
            Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
            instance.init(Cipher.DECRYPT_MODE, buildAesKey("AES_KEY_PLACEHOLDER"));
            byte[] decrypted = instance.doFinal(encrypted);
            result = new String(decrypted, UTF8);
        } catch (Exception e) {
            logError(e);
        }
        return result;
    }

    // Base64 encoding with '=' padding.
    public static String base64Encode(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        int length = bytes.length;
        int index = 0;
        while (index < length) {
            int next = index + 1;
            int first = bytes[index] & 255;
            if (next == length) {
                stringBuffer.append(StringHelper.BASE64_CHARS[first >>> 2]);
                stringBuffer.append(StringHelper.BASE64_CHARS[(first & 3) << 4]);
                stringBuffer.append("==");
                break;
            }
            int last = next + 1;
            int second = bytes[next] & 255;
            if (last == length) {
                stringBuffer.append(StringHelper.BASE64_CHARS[first >>> 2]);
                stringBuffer.append(StringHelper.BASE64_CHARS[((first & 3) << 4) | ((second & 240) >>> 4)]);
                stringBuffer.append(StringHelper.BASE64_CHARS[(second & 15) << 2]);
                stringBuffer.append("=");
                break;
            }
            int third = bytes[last] & 255;
            stringBuffer.append(StringHelper.BASE64_CHARS[first >>> 2]);
            stringBuffer.append(StringHelper.BASE64_CHARS[((first & 3) << 4) | ((second & 240) >>> 4)]);
            stringBuffer.append(StringHelper.BASE64_CHARS[((second & 15) << 2) | ((third & 192) >>> 6)]);
            stringBuffer.append(StringHelper.BASE64_CHARS[third & 63]);
            index = last + 1;
        }
        return stringBuffer.toString();
    }

    // Pads the key text with '0' up to 32 characters.
    public static SecretKeySpec buildAesKey(String key) {
        int keyLength = key.length();
        // Length counts characters, not bytes. A 20-character ASCII key gets 12 zeros, giving 32
        // bytes, which is a 256-bit key. Keys of 32 or more characters pass through unchanged.
        if (keyLength < 32) {
            StringBuilder builder = LogPrefixBuilder.createPrefix(key);
            for (int i = 0; i < 32 - keyLength; i++) {
                builder.append("0");
            }
            key = builder.toString();
        }
        return new SecretKeySpec(key.getBytes(UTF8), "AES");
    }

    public static String aesEncrypt(String data) {
        String result = null;
        try {
            Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
            instance.init(Cipher.ENCRYPT_MODE, buildAesKey("AES_KEY_PLACEHOLDER"));
            // Only the ciphertext is encoded, with no IV, because ECB mode uses none.
            result = base64Encode(instance.doFinal(data.getBytes(UTF8)));
        } catch (Exception e) {
            logError(e);
        }
        return result;
    }

    /**
     * Prints the stack trace and also logs the exception under LOG_TAG, with the tag repeated at
     * the start of the message.
     */
    public static void logError(Exception e) {
        e.printStackTrace();
        Log.e(LOG_TAG, LOG_TAG + e);
    }
}
