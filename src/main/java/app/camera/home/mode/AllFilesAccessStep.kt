package app.camera.home.mode

import android.content.Intent
import android.os.Build
import android.provider.Settings
import ad.mediation.price.CommonUtils
import app.ui.dialog.permission.StepCallbacks
import com.app.home.ui.CameraActivity
import app.helper.util.PermissionUtil

/**
 * Dialog step that asks for all-files access: on API 30+ it opens the
 * system settings screen, on older versions the request goes through
 * [PermissionUtil]. Cancelling stores "isCameraPhone" as false.
 */
class AllFilesAccessStep(val activity: CameraActivity) : StepCallbacks.StepListener {

    override fun cancel() {
        CommonUtils.putValue("isCameraPhone", false)
    }

    override fun onConfirm() {
        // API 30 moved all-files access to a system settings screen, so older versions use the
        // runtime request through PermissionUtil instead.
        if (Build.VERSION.SDK_INT < 30) {
            PermissionUtil.requestPermission(activity)
        } else {
            val intent = Intent(
                Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
            )
            // Request code 1002 identifies this return in the activity's onActivityResult.
            activity.startActivityForResult(intent, 1002)
        }
    }
}
