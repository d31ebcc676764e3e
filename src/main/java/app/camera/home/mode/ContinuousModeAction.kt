/*
 * On click, sets cameraMode to 1 and updates the camera screen views directly: a new top icon on
 * the continuous button, its tip hidden and text cleared, and three other panels made visible.
 */
package app.camera.home.mode

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import common.ui.util.ActionCallback
import com.app.home.ui.CameraActivity
import com.zj.camera.pictorial.R

class ContinuousModeAction(private val activity: CameraActivity):ActionCallback.ActionListener {
    override fun onEventClick() {
        activity.cameraMode = 1
        val drawable = activity.resources.getDrawable(2131558710, null)
        // setCompoundDrawables uses the drawable's own bounds, so without this call the icon would
        // not appear.
        drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
        activity.findViewById<TextView>(R.id.home_camera_image_continuous).setCompoundDrawables(null,drawable,null,null)
        activity.findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility = View.GONE
        activity.findViewById<TextView>(R.id.home_camera_tip_continuous_model).text = ""
        activity.findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.VISIBLE
        activity.findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.VISIBLE
    }
}
