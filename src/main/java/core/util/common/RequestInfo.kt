/*
 * Base64 for image payloads, where null input maps to empty output.
 */
package core.util.common

import android.util.Base64
import java.io.File

/** Base64 text of an image for a request, and the image bytes back from a reply's Base64 text. */
object RequestInfo {
    /**
     * NO_WRAP gives a single line with no line breaks; null gives an empty string.
     */
    @JvmStatic
    fun encodeBase64(bytes: ByteArray?): String = if (bytes == null) "" else Base64.encodeToString(bytes, Base64.NO_WRAP)

    /**
     * Text that isn't valid Base64 makes Base64.decode throw IllegalArgumentException.
     */
    @JvmStatic
    fun decodeBase64(text: String?): ByteArray = if (text.isNullOrEmpty()) ByteArray(0) else Base64.decode(text, Base64.DEFAULT)

    /** The image field of a request: the Base64 text as it is sent. */
    @JvmStatic
    fun buildRequest(base64: String?): String = base64 ?: ""

    /** What Glide loads for an image given as a file path or as Base64 text. */
    @JvmStatic
    fun toImageModel(image: String?): Any? = if (image != null && File(image).isFile) File(image) else decodeBase64(image)
}
