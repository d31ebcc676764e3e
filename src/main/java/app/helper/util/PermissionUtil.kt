/*
 * Checks and requests Android runtime permissions for an Activity, or opens its settings page;
 * both request methods use one request code.
 */
package app.helper.util

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Runtime permissions: check, ask, or open the app's settings page. */
object PermissionUtil {
    /**
     * Both requests share this code, so onRequestPermissionsResult must tell them apart by the
     * permissions array.
     */
    private const val REQUEST_CODE = 43

    @JvmStatic
    fun hasPermissions(permissions: Array<String>, activity: Activity): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }

    /** The app's page in the system settings, where a permanently refused permission can be granted. */
    @JvmStatic
    fun openSettings(activity: Activity) {
        // The package-scheme Uri points the details page at this app.
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
    }

    @JvmStatic
    fun requestCameraPermission(activity: Activity) =
        ActivityCompat.requestPermissions(activity, arrayOf(android.Manifest.permission.CAMERA), REQUEST_CODE)

    /** Asks for each permission in the manifest that is not granted yet. */
    @JvmStatic
    fun requestPermission(activity: Activity) {
        // requestedPermissions is null when the manifest declares none, and the method then
        // returns without asking.
        val requested = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions ?: return
        val missing = requested.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        // Nothing is shown when every permission is already granted.
        if (missing.isNotEmpty()) ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE)
    }
}
