/*
 * Round-trips non-ASCII text through aesEncrypt and aesDecrypt, and checks base64Encode against
 * java.util.Base64.
 */
package app.device.crypto

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import java.util.Base64

class AesCryptoUtilsTest {
    @Test
    fun encryptedTextDecryptsBackAndUsesStandardBase64() {
        val secret = AesCryptoUtils.aesEncrypt("device-id 设备")
        assertNotEquals("device-id 设备", secret)
        assertEquals("device-id 设备", AesCryptoUtils.aesDecrypt(secret))
        // 1 and 4 bytes end in two padding characters and 2 bytes in one; the -2 checks a negative
        // byte.
        for (bytes in listOf(byteArrayOf(1), byteArrayOf(1, -2), byteArrayOf(1, -2, 3, 4))) {
            assertEquals(Base64.getEncoder().encodeToString(bytes), AesCryptoUtils.base64Encode(bytes))
        }
    }
}
