/*
 * Forwards a click event to the camera activity's back-press handling.
 */
package app.camera.home.mode

import common.ui.util.ActionCallback
import com.app.home.ui.CameraActivity

class BackPressAction(private val activity: CameraActivity):ActionCallback.ActionListener {
    override fun onEventClick() {
        activity.onBackPressed()
    }
}
