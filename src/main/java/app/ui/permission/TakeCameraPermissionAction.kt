/*
 * Handles the confirm button of the camera screen's permission dialog. It sets the isTakeCame flag
 * to true, which CameraPermissionCancelAction resets to false, and requests the activity's
 * permissions. A grant launches the camera, and any other result shows the picture dialog with
 * argument 1.
 */
package app.ui.permission

import android.annotation.SuppressLint
import app.ui.dialog.permission.PermissionDialog
import ad.mediation.price.CommonUtils
import com.app.home.ui.CameraActivity
import app.permissions.rx.Permission
import app.permissions.rx.PermissionRequester

class TakeCameraPermissionAction(val activity: CameraActivity) :
        PermissionDialog.ActionListener {
    /**
     * The Disposable returned by subscribe is not stored, and this annotation silences the lint
     * check about that.
     */
    @SuppressLint("CheckResult")
    override fun onConfirm() {
        CommonUtils.putValue("isTakeCame",true)
        PermissionRequester(activity).request(*activity.permissions)
            .subscribe { permission -> handlePermission(activity, permission) }
    }

    private fun handlePermission(activity: CameraActivity, permission: Permission) {
        if (permission.granted) {
            CameraActivity.launchCamera(activity)
        } else if (permission.shouldShowRationale) {
            CameraActivity.callShowPictureDialog(activity, 1)
        } else {
            CameraActivity.callShowPictureDialog(activity, 1)
        }
    }
}
