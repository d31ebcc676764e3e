/*
 * Implements the camera-stop callbacks from StepCallbacks for one CameraActivity, which is held
 * for the permission request and used only in onConfirm.
 */
package app.camera.home.mode

import app.helper.util.PermissionUtil
import ad.mediation.price.CommonUtils
import app.ui.dialog.permission.StepCallbacks
import com.app.home.ui.CameraActivity

class CameraStopListener(private val activity: CameraActivity) :
    StepCallbacks.CameraStopListener {
    override fun cancel() {
        // Cancelling records isCameraStart as false; confirming requests camera permission instead.
        CommonUtils.putValue("isCameraStart",false)
    }
    override fun onConfirm() {
        PermissionUtil.requestCameraPermission(activity)
    }
}
