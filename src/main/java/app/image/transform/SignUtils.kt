/*
 * A Glide transformation that crops the image to the target size and rounds the selected corners.
 * transform draws the cropped bitmap through a shader, first as one rounded rectangle, then paints
 * squares over the corners that should stay sharp. The radius and flags feed the cache key, equals
 * and hashCode, so each combination is cached separately.
 */
package app.image.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * A Glide transformation: the image centre-cropped to the target, with the corners whose flag is
 * set rounded by [radius] px (all four by default).
 */
class SignUtils(context: Context, private val radius: Float) : BitmapTransformation() {
    var roundedTopLeft = true
    var roundedTopRight = true
    var roundedBottomLeft = true
    var roundedBottomRight = true

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        // Taken from Glide's pool at the cropped size and returned as the result.
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The CLAMP shader draws source pixels at the same coordinates as the canvas, so any shape
        // painted with it shows the image.
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val canvas = Canvas(result)
        val w = source.width.toFloat()
        val h = source.height.toFloat()
        canvas.drawRoundRect(RectF(0f, 0f, w, h), radius, radius, paint)
        // Square off the corners that stay sharp.
        if (!roundedTopLeft) canvas.drawRect(0f, 0f, radius, radius, paint)
        // With radius 16 on a 200×100 image, the top-right square spans x 184 to 200 and y 0 to
        // 16, covering the rounded corner.
        if (!roundedTopRight) canvas.drawRect(w - radius, 0f, w, radius, paint)
        if (!roundedBottomLeft) canvas.drawRect(0f, h - radius, radius, h, paint)
        if (!roundedBottomRight) canvas.drawRect(w - radius, h - radius, w, h, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The radius and all four flags are in the key, so different settings do not share a disk
        // cache entry.
        messageDigest.update("SignUtils $radius $roundedTopLeft $roundedTopRight $roundedBottomLeft $roundedBottomRight".toByteArray())
    }

    override fun equals(other: Any?) = other is SignUtils && other.radius == radius && other.roundedTopLeft == roundedTopLeft &&
        other.roundedTopRight == roundedTopRight && other.roundedBottomLeft == roundedBottomLeft && other.roundedBottomRight == roundedBottomRight

    override fun hashCode() = listOf(radius, roundedTopLeft, roundedTopRight, roundedBottomLeft, roundedBottomRight).hashCode()
}
