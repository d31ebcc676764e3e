/*
 * On confirmation, records that location was asked for, then requests three location permissions
 * and hands the result stream to LocationResultConsumer.
 */
package app.camera.home.mode

import app.permissions.rx.PermissionRequester
import ad.mediation.price.CommonUtils
import app.ui.dialog.permission.PermissionDialog
import com.app.home.ui.CameraActivity

class LocationPermissionAction(private val activity: CameraActivity):PermissionDialog.ActionListener {
    override fun onConfirm() {
        // Stored before the request, so the flag is set even when the user denies.
        CommonUtils.putValue("is_request_location",true)
        PermissionRequester(activity).request(
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        ).subscribe(
            LocationResultConsumer(activity)
        )
    }
}
