/*
 * The loading dialog opens before compression starts and stays until setLoading is called, which
 * dismisses it and toasts only on failure. videoFile gates saving: until it is set, save only
 * toasts. When the video ends, onVideoCompletion restarts it, so it loops.
 */
package com.app.camera.pages.preview

import android.media.MediaPlayer
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ad.mediation.price.CommonUtils
import ad.ui.support.LoadingDialog
import app.feature.main.history.HistoryLoader
import app.ui.video.VideoFileCallback
import com.bumptech.glide.Glide
import com.zj.camera.pictorial.R
import compress.image.engine.ImageCompressor
import core.util.common.ImageUtils
import java.io.File

/**
 * A video task of the visual API (extra `type`: 5 animation, 9 dolly zoom, 10 flow): the picked
 * image (extra `imageUri`) is compressed and sent, and the video that comes back plays in its place;
 * save keeps it.
 */
class VideoPreviewActivity : AppCompatActivity() {
    /**
     * A missing extra means 5.
     */
    var taskType = 5
    /**
     * Stays null until a finished video is assigned; save checks it.
     */
    var videoFile: File? = null
    private var loading: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_preview)
        taskType = intent.getIntExtra("type", 5)
        val imageUri = intent.getStringExtra("imageUri")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            if (videoFile == null) {
                CommonUtils.showShortToast("暂无可保存的视频")
            } else {
                HistoryLoader.add()
                CommonUtils.showShortToast("已保存到相册")
            }
        }
        Glide.with(this).load(imageUri).into(findViewById<ImageView>(R.id.iv_picture_hzp_picture))
        // The dialog is shown before the compression launch, so it is visible for the whole task.
        loading = LoadingDialog.create(this).config(false, 0.2f).setMessage(R.string.picture_processing)
        loading?.show()
        // The uri string is turned into a file path first; VideoFileCallback receives this
        // activity.
        ImageCompressor.with(this, ImageUtils.getImagePath(imageUri)).launch(VideoFileCallback(this))
    }

    /** The task has ended: with its video ([done] true) or with an error. */
    fun setLoading(done: Boolean) {
        loading?.dismiss()
        // The dialog is dismissed in both cases; the failure toast appears only when done is
        // false.
        if (!done) CommonUtils.showShortToast("处理失败，请重试")
    }

    companion object {
        /** Plays the video again from the start. */
        @JvmStatic
        fun onVideoCompletion(player: MediaPlayer) {
            // Seeks to 0, then starts, so the video loops.
            player.seekTo(0)
            player.start()
        }
    }
}
