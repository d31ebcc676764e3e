/*
 * Answers a camera permission step: confirming asks PermissionUtil for the camera permission, and
 * cancelling stores false under the isTakeCame flag.
 */
package app.ui.permission

import app.ui.dialog.permission.StepCallbacks
import ad.mediation.price.CommonUtils
import com.app.home.ui.CameraActivity
import app.helper.util.PermissionUtil

class CameraPermissionCancelAction(val activity: CameraActivity) :
        StepCallbacks.ActionListener {

    override fun onConfirm() {
        PermissionUtil.requestCameraPermission(activity)
    }

    override fun cancel() {
        CommonUtils.putValue("isTakeCame",false)
    }
}
