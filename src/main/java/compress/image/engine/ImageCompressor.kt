/*
 * Compresses one image per instance off the main thread. launch() queues compress() on a single
 * worker that all instances share, so jobs run one at a time in the order they were queued.
 * compress() reads only the bounds, picks a power-of-two sample, decodes once at that size and
 * writes a JPEG. The start and the result come back as posts to the main looper.
 */
package compress.image.engine

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.Executors

/**
 * Compresses an image before it is sent (Luban-style): on a worker thread the image is decoded
 * scaled down so its longer side is at most [MAX_SIDE], and written as a JPEG into the cache dir;
 * [config]'s mode is the gear, a higher mode a lower JPEG quality. The callback runs on the main thread.
 */
class ImageCompressor private constructor(private val context: Context, private val path: String?) {
    class Config {
        /**
         * Quality is 100 - 10 * mode, clamped to 30..95: 3 gives 70, 0 gives 95, and 8 or more
         * gives 30.
         */
        var mode = 3
    }

    val config = Config()

    fun launch(callback: CompressCallback) {
        val main = Handler(Looper.getMainLooper())
        // Posted before the job is queued, so on the main looper it always runs ahead of the
        // result post.
        main.post { callback.onStart() }
        worker.execute {
            try {
                val file = compress()
                main.post { callback.onSuccess(file) }
            } catch (e: Exception) {
                main.post { callback.onError(e) }
            }
        }
    }

    private fun compress(): File {
        val source = path?.let { File(it) }?.takeIf { it.isFile } ?: throw FileNotFoundException("no image at $path")
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.path, bounds)
        var sample = 1
        // Doubles the sample using integer division: a 4000 by 3000 image tries 4000, 2000 and
        // 1000, and stops at sample 4. An unreadable file leaves both bounds at -1, so the sample
        // stays 1 and the next decode returns null.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val bitmap = BitmapFactory.decodeFile(source.path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IllegalArgumentException("not an image: $path")
        val dir = File(context.cacheDir, "compress").also { it.mkdirs() }
        val out = File(dir, "${System.currentTimeMillis()}_${source.nameWithoutExtension}.jpg")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, (100 - 10 * config.mode).coerceIn(30, 95), it) }
        return out
    }

    companion object {
        private const val MAX_SIDE = 1280
        private val worker = Executors.newSingleThreadExecutor()

        @JvmStatic
        fun with(context: Context, path: String?) = ImageCompressor(context, path)
    }
}
