package app.camera.home.mode

import ad.mediation.price.CommonUtils
import app.ui.dialog.permission.StepCallbacks
import com.app.home.ui.CameraActivity
import app.helper.util.PermissionUtil

/**
 * Dialog step that starts the permission request through [PermissionUtil].
 * Cancelling stores "is_request_location" as false.
 */
class LocationPermissionStep(val activity: CameraActivity) : StepCallbacks.StepListener {

    /**
     * Cancelling writes false under the same key that LocationResultConsumer later sets to true.
     */
    override fun cancel() {
        CommonUtils.putValue("is_request_location", false)
    }

    override fun onConfirm() {
        PermissionUtil.requestPermission(activity)
    }
}
