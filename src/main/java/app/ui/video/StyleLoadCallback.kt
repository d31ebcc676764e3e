/*
 * Same flow as `PictureLoadCallback`, but for `StyleActivity`. The prepared file is Base64-encoded
 * and sent to `ImageTaskClient` with the type given at construction. The returned text is always
 * decoded as an image and shown on the UI thread.
 */
package app.ui.video

import android.util.Base64
import android.widget.ImageView
import app.feature.main.history.ImageCallback
import app.feature.main.history.ImageTaskClient
import core.util.common.ImageUtils
import core.util.common.RequestInfo
import com.bumptech.glide.Glide
import com.camera.app.ui.picture.StyleActivity
import com.zj.camera.pictorial.R
import compress.main.listener.LoadCallback
import java.io.File

class StyleLoadCallback(private val type: Int, private val activity: StyleActivity) : LoadCallback {

    override fun onStart() {}

    override fun onSuccess(file: File?) {
        val encoded = Base64.encodeToString(ImageUtils.readBytes(file?.absolutePath), Base64.NO_WRAP)
        val client = ImageTaskClient()
        // The fifth argument is 0 here, while `PictureLoadCallback` passes 1.
        client.configure(
            type,
            encoded,
            "",
            "",
            0,
            "",
            object : ImageCallback {
                override fun onSuccess(str: String?) {
                    activity.runOnUiThread { showResult(activity, str, type) }
                }

                override fun error() {
                    // A task failure, like a file-loading failure, only calls `setLoading` with
                    // false.
                    activity.runOnUiThread { hideLoading(activity) }
                }
            }
        )
    }

    override fun onError(e: Throwable?) {
        activity.runOnUiThread { hideLoading(activity) }
    }

    companion object {
        fun hideLoading(activity: StyleActivity) {
            StyleActivity.setLoading(activity, false)
        }

        fun showResult(activity: StyleActivity, result: String?, type: Int) {
            StyleActivity.setLoading(activity, true)
            // Every type is treated as an encoded image; there is no JSON score branch here.
            activity.image = ImageUtils.decodeBitmap(RequestInfo.decodeBase64(result))
            if (type == 3) {
                // Type 3 sets `isSpecial` to true; other types leave its earlier value.
                activity.isSpecial = true
            }
            Glide.with(activity).load(activity.image)
                .into(activity.findViewById<ImageView>(R.id.iv_picture_lzpxf_picture))
        }
    }
}
