/*
 * Turns a picked image's uri into a file path, then into bytes and Base64 text through
 * RequestInfo. In the other direction it decodes returned bytes into a Bitmap and writes bitmaps
 * and videos into the one folder that outputDir chooses. A null input gives a null or empty
 * result, but reading or writing a file can still throw.
 */
package core.util.common

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import base.app.AppContextHolder
import java.io.File

/**
 * Image files for the image APIs: a picked image's path, its bytes and Base64 text, a returned
 * image's bitmap, and saving a bitmap (also into the gallery) or video to the app's pictures folder.
 */
object ImageUtils {
    /** The file path of a picked image: a content:// uri is looked up in the media store, a file:// uri is stripped. */
    @JvmStatic
    fun getImagePath(uri: String?): String? {
        if (uri == null) return null
        val parsed = Uri.parse(uri)
        // A plain path has no scheme, so it comes back unchanged. A content uri gives null when
        // the query returns no cursor or no row.
        return when (parsed.scheme) {
            "content" -> AppContextHolder.context.contentResolver
                .query(parsed, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null }
            "file" -> parsed.path
            else -> uri
        }
    }

    /** The bytes of the image at [path] (a path or uri); none when there is no path. */
    @JvmStatic
    fun readBytes(path: String?): ByteArray = getImagePath(path)?.let { File(it).readBytes() } ?: ByteArray(0)

    /**
     * A null path encodes zero bytes, so the result is never null.
     */
    @JvmStatic
    fun encodeToBase64(path: String?): String = RequestInfo.encodeBase64(readBytes(path))

    /**
     * BitmapFactory also returns null for bytes it can't decode.
     */
    @JvmStatic
    fun decodeBitmap(bytes: ByteArray?): Bitmap? =
        if (bytes == null || bytes.isEmpty()) null else BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

    /**
     * Saves [bitmap] as a JPEG in the app's pictures folder under a name of its own, puts it into the
     * media store so that the gallery lists it, and returns its path (null when there is no bitmap).
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, context: Context): String? {
        if (bitmap == null) return null
        // createTempFile adds a unique part after the prefix, so saves within the same millisecond
        // still get distinct names.
        val file = File.createTempFile("IMG_${System.currentTimeMillis()}_", ".jpg", outputDir(context))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        addToGallery(context, file.absolutePath)
        return file.absolutePath
    }

    /** Puts the JPEG at [path] into MediaStore.Images; a refused insert leaves the file as it is. */
    @JvmStatic
    fun addToGallery(context: Context, path: String) {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DATA, path)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        try {
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } catch (e: Exception) {
        }
    }

    /** Writes a returned video to the app's pictures folder. */
    @JvmStatic
    fun writeVideoFile(bytes: ByteArray?): File? {
        if (bytes == null || bytes.isEmpty()) return null
        // Uses the same folder as saveBitmap, but videos are not put into the media store.
        val file = File(outputDir(AppContextHolder.context), "VID_${System.currentTimeMillis()}.mp4")
        file.writeBytes(bytes)
        return file
    }

    /**
     * Falls back to the internal filesDir when getExternalFilesDir gives null, as happens when
     * shared storage is unavailable. mkdirs makes sure the folder exists before any file is
     * created in it.
     */
    private fun outputDir(context: Context): File =
        (context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir).also { it.mkdirs() }
}
