/*
 * bundleOf throws IllegalArgumentException for a value type that a Bundle can't hold, and stores
 * null values as null.
 */
package navigation.core.base.launch

import android.app.Activity
import android.content.Intent
import androidx.core.os.bundleOf

/** Starts a screen with extras given as name-to-value pairs. */
object ActivityStarter {
    @JvmStatic
    fun startActivity(activity: Activity, target: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        activity.startActivity(Intent(activity, target).putExtras(bundleOf(*params)))
    }
}
