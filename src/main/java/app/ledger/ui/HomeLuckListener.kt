/*
 * Forwards both success and error outcomes to HomeActivity.triggerNewRed for the held activity.
 */
package app.ledger.ui

import com.app.home.HomeActivity
import com.cydetia.core.listener.LuckListener

class HomeLuckListener(
    @JvmField val activity: HomeActivity
) : LuckListener {

    override fun onSuccess() {
        HomeActivity.triggerNewRed(activity)
    }

    override fun onError() {
        HomeActivity.triggerNewRed(activity)
    }
    /**
     * Closing leaves the activity untouched.
     */
    override fun onClose() {}
}
