/*
 * Turns a file delivered to this callback into a processed video and plays it in the preview
 * screen. onSuccess Base64-encodes the file's contents, wraps them in a request, and passes the
 * request to ImageTaskClient with the activity's taskType. The Base64 result is decoded into a new
 * video file, and that file replaces the picture view. A failure while getting the file or running
 * the task only clears the activity's loading state. Task callbacks go through runOnUiThread
 * because both outcomes change views.
 */
package app.ui.video

import android.view.View
import android.widget.ImageView
import com.app.camera.pages.widget.PictureVideoView
import com.app.camera.pages.preview.VideoPreviewActivity
import com.zj.camera.pictorial.R
import app.ui.ImageCallback
import app.feature.main.history.ImageTaskClient
import media.callback.core.FileCallback
import core.util.common.ImageUtils
import core.util.common.RequestInfo
import java.io.File

class VideoFileCallback(val activity: VideoPreviewActivity) : FileCallback {
    override fun onSuccess(file: File?) {
        val request = RequestInfo.buildRequest(
            ImageUtils.encodeToBase64(
                file?.absolutePath
            )
        )
        ImageTaskClient()
            .configure(activity.taskType, request, "", "", -1, "", object : ImageCallback {
                override fun onSuccess(result: String) {
                    activity.runOnUiThread {
                        showVideo(result)
                    }
                }

                override fun error() {
                    activity.runOnUiThread {
                        dismissLoading()
                    }
                }

            })
    }

    override fun onError(e: Throwable?) {
        activity.runOnUiThread {
            dismissLoading()
        }
    }

    override fun onStart() {
    }

    // Decodes the returned video, hides the picture and plays the video in its place.
    private fun showVideo(result: String) {
        activity.setLoading(true)
        // The decoded file is kept on the activity so the player and later screen logic share one
        // path.
        activity.videoFile = ImageUtils.writeVideoFile(RequestInfo.decodeBase64(result))
        activity.findViewById<ImageView>(R.id.iv_picture_hzp_picture).visibility = View.GONE
        activity.findViewById<PictureVideoView>(R.id.sv_picture_hzp_video).visibility = View.VISIBLE
        activity.findViewById<PictureVideoView>(R.id.sv_picture_hzp_video).setVideoPath(activity.videoFile?.absolutePath)
        activity.findViewById<PictureVideoView>(R.id.sv_picture_hzp_video).start()
        // The listener must be set on the same PictureVideoView that was started, so the
        // activity's static handler runs when playback ends.
        activity.findViewById<PictureVideoView>(R.id.sv_picture_hzp_video).setOnCompletionListener { VideoPreviewActivity.onVideoCompletion(it) }
    }

    private fun dismissLoading() {
        activity.setLoading(false)
    }
}
