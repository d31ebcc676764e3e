/*
 * The picked image comes from the system content picker through onActivityResult. It is decoded to
 * a bitmap, shown unchanged, then passed once through enhance, whose output is shown beside it and
 * kept in enhanced. Save reads only enhanced, so it works only after a successful pick, and each
 * new pick replaces it.
 */
package com.app.camera.enhance

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ad.mediation.price.CommonUtils
import com.zj.camera.pictorial.R
import core.util.common.ImageUtils

/**
 * Photo enhance (home type 20): pick a photo, brighten and sharpen its contrast and saturation,
 * compare with the original, save the result to the gallery.
 */
class ImageEnhanceActivity : AppCompatActivity() {
    /**
     * Stays null until a photo has been decoded; save refuses while it is null.
     */
    var enhanced: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_enhance)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_pick).setOnClickListener {
            // Request code 1 is what onActivityResult accepts.
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1)
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            val result = enhanced
            if (result == null) {
                CommonUtils.showShortToast("请先选择照片")
            } else {
                ImageUtils.saveBitmap(result, this)
                CommonUtils.showShortToast("已保存到相册")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data ?: return
        // A cancelled pick or any other request returns without touching the shown images.
        if (requestCode != 1 || resultCode != RESULT_OK) return
        // If the stream cannot be opened or decoding yields null, nothing changes.
        val source = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return
        findViewById<ImageView>(R.id.iv_before).setImageBitmap(source)
        enhanced = enhance(source)
        findViewById<ImageView>(R.id.iv_after).setImageBitmap(enhanced)
    }

    companion object {
        /** Contrast 1.2 around mid-grey and saturation 1.3. */
        fun enhance(source: Bitmap): Bitmap {
            val matrix = ColorMatrix()
            matrix.setSaturation(1.3f)
            val c = 1.2f
            // With c 1.2, t is 128 × (1 − 1.2) = −25.6, so grey 128 stays 128 (153.6 − 25.6), 200
            // becomes 214.4 and 50 becomes 34.4; drawing clamps channels to 0..255.
            val t = 128f * (1 - c)
            // postConcat applies this contrast after the saturation step; the alpha row passes
            // alpha through unchanged.
            matrix.postConcat(ColorMatrix(floatArrayOf(c, 0f, 0f, 0f, t, 0f, c, 0f, 0f, t, 0f, 0f, c, 0f, t, 0f, 0f, 0f, 1f, 0f)))
            // The filter draws into a new bitmap of the same size, so source itself is not
            // modified.
            val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
            val paint = Paint()
            paint.colorFilter = ColorMatrixColorFilter(matrix)
            Canvas(result).drawBitmap(source, 0f, 0f, paint)
            return result
        }
    }
}
