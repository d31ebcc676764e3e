/*
 * Handles the confirm button of the photo picker's permission dialog. It first records that the
 * request was made, then asks for the activity's camera permissions, and routes the Permission it
 * receives either to launching the camera or to showing the picture dialog.
 */
package app.ui.permission

import app.ui.dialog.permission.PermissionDialog
import ad.mediation.price.CommonUtils
import com.app.camera.ui.album.PhotoPickActivity
import app.permissions.rx.Permission
import app.permissions.rx.PermissionRequester

class HomeFragmentPermissionAction(val activity: PhotoPickActivity) :
        PermissionDialog.ActionListener {
    override fun onConfirm() {
        // Stored before the request starts, so the flag is set even when the user later denies.
        CommonUtils.putValue("isHomeFragmentReqPer2",true)
        PermissionRequester(activity).request(*activity.cameraPermissions)
            .subscribe { permission -> handlePermission(activity, permission) }
    }

    private fun handlePermission(activity: PhotoPickActivity, permission: Permission) {
        if (permission.granted) {
            PhotoPickActivity.launchCamera(activity)
        } else if (permission.shouldShowRationale) {
            PhotoPickActivity.callShowPictureDialog(activity)
        } else {
            PhotoPickActivity.callShowPictureDialog(activity)
        }
    }
}
