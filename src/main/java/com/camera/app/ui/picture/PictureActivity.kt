/*
 * Shows the picked image at once and opens a loading dialog, then compresses the image and hands
 * it to a load callback through startTask. The callback ends the wait through the static
 * setLoading and leaves the result in image, which save writes to the gallery. Subclasses change
 * only the callback by overriding startTask.
 */
package com.camera.app.ui.picture

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ad.mediation.price.CommonUtils
import ad.ui.support.LoadingDialog
import app.feature.main.history.HistoryLoader
import app.ui.video.PictureLoadCallback
import com.bumptech.glide.Glide
import com.zj.camera.pictorial.R
import compress.image.engine.ImageCompressor
import core.util.common.ImageUtils

/**
 * A picture task of the visual API (extra `type`, the task type; 19 scores the picture): the
 * picked image (extra `imageUri`) is compressed and sent, and the result image or the scores shown;
 * save keeps the result image.
 */
open class PictureActivity : AppCompatActivity() {
    /**
     * Defaults to 1 when the intent has no type extra.
     */
    var type = 1
    /**
     * Stays null until code outside this class fills it; save checks for that before writing.
     */
    var image: Bitmap? = null
    var loading: LoadingDialog? = null

    open fun startTask(path: String?) = ImageCompressor.with(this, path).launch(PictureLoadCallback(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picture)
        type = intent.getIntExtra("type", 1)
        val imageUri = intent.getStringExtra("imageUri")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_save).setOnClickListener { save() }
        Glide.with(this).load(imageUri).into(findViewById<ImageView>(R.id.iv_picture_lzpxf_picture))
        // The dialog is created before startTask runs, so setLoading always finds it to dismiss.
        loading = LoadingDialog.create(this).config(false, 0.2f).setMessage(R.string.picture_processing)
        loading?.show()
        startTask(ImageUtils.getImagePath(imageUri))
    }

    private fun save() {
        val result = image
        if (result == null) {
            // With no result yet, a toast says there is no image to save.
            CommonUtils.showShortToast("暂无可保存的图片")
            return
        }
        ImageUtils.saveBitmap(result, this)
        // A history entry is added only after the bitmap has been saved.
        HistoryLoader.add()
        CommonUtils.showShortToast("已保存到相册")
    }

    companion object {
        /** The task has ended: with its result ([done] true) or with an error. */
        @JvmStatic
        fun setLoading(activity: PictureActivity, done: Boolean) {
            activity.loading?.dismiss()
            // Only a failed task shows the retry toast; a finished one just closes the dialog.
            if (!done) CommonUtils.showShortToast("处理失败，请重试")
        }
    }
}
