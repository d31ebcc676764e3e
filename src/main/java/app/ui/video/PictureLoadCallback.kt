/*
 * Takes a prepared image file, sends it Base64-encoded to `ImageTaskClient` with the activity's
 * type, and shows the answer in `PictureActivity`. View changes are posted with `runOnUiThread`. A
 * failure, whether in loading the file or in the task, calls `setLoading` with false. A result
 * calls `setLoading` with true before filling the screen.
 */
package app.ui.video

import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.feature.main.history.ImageCallback
import app.feature.main.history.ImageTaskClient
import core.util.common.ImageUtils
import core.util.common.RequestInfo
import com.bumptech.glide.Glide
import com.camera.app.ui.picture.PictureActivity
import com.zj.camera.pictorial.R
import compress.main.listener.LoadCallback
import java.io.File
import org.json.JSONObject

class PictureLoadCallback(private val activity: PictureActivity) : LoadCallback {

    override fun onStart() {}

    override fun onSuccess(file: File?) {
        // `NO_WRAP` keeps the Base64 text on a single line with no line breaks.
        val encoded = Base64.encodeToString(ImageUtils.readBytes(file?.absolutePath), Base64.NO_WRAP)
        val client = ImageTaskClient()
        // The fifth argument is 1 here, while `StyleLoadCallback` passes 0.
        client.configure(
            activity.type,
            encoded,
            "",
            "",
            1,
            "",
            object : ImageCallback {
                override fun onSuccess(str: String?) {
                    // `showResult` touches views, so the answer is handed to the UI thread first.
                    activity.runOnUiThread { showResult(activity, str) }
                }

                override fun error() {
                    activity.runOnUiThread { hideLoading(activity) }
                }
            }
        )
    }

    override fun onError(e: Throwable?) {
        activity.runOnUiThread { hideLoading(activity) }
    }

    companion object {
        fun hideLoading(activity: PictureActivity) {
            PictureActivity.setLoading(activity, false)
        }

        fun showResult(activity: PictureActivity, result: String?) {
            PictureActivity.setLoading(activity, true)
            // Type 19 returns scores as JSON; other types return an encoded image.
            if (activity.type == 19) {
                // A null or empty result leaves the views unchanged, though `setLoading(activity,
                // true)` has already run.
                if (result == null || result.isEmpty()) {
                    return
                }
                // A non-empty result that is not valid JSON makes this constructor throw
                // `JSONException`.
                val obj = JSONObject(result)
                activity.findViewById<LinearLayout>(R.id.ly_pf).visibility = View.VISIBLE
                // A missing key shows 0.00; `%.2f` rounds to two decimals in the default locale,
                // so 7.456 becomes 7.46.
                activity.findViewById<TextView>(R.id.tv_score_detail).text =
                    String.format("%.2f", obj.optDouble("score_detail", 0.0))
                activity.findViewById<TextView>(R.id.stv_core_aesthetics_v2).text =
                    String.format("%.2f", obj.optDouble("score_aesthetics_v2", 0.0))
                activity.findViewById<TextView>(R.id.tv_score_luma).text =
                    String.format("%.2f", obj.optDouble("score_luma", 0.0))
                activity.findViewById<TextView>(R.id.tv_score_face).text =
                    String.format("%.2f", obj.optDouble("score_face", 0.0))
            } else {
                // The Base64 text is decoded to bytes and then to a bitmap, which is kept on
                // `activity.image` for later use and shown through Glide.
                activity.image = ImageUtils.decodeBitmap(RequestInfo.decodeBase64(result))
                Glide.with(activity).load(activity.image)
                    .into(activity.findViewById<ImageView>(R.id.iv_picture_lzpxf_picture))
            }
        }
    }
}
