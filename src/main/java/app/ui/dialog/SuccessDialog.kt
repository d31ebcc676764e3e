/*
 * Shows a dimmed success dialog bound to an Activity. initViews passes a container view and a new
 * Timer to AdHelper.startAutoLoadNative. The confirm button finishes the Activity, cancels the
 * Timer and dismisses the dialog.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.dialog.permission.BaseDialog
import ad.luck.support.AdHelper
import com.zj.camera.pictorial.R
import java.util.Timer

class SuccessDialog(context: Activity) : BaseDialog(context) {
    @JvmField
    var activity: Activity
    var timer: Timer? = null
    override fun getEnterAnimator(): AnimatorSet? = null
    override fun getExitAnimator(): AnimatorSet? = null
    override fun getLayoutId(): Int = R.layout.dialog_successfully

    override fun getDimAmount(): Float = 0.8f

    override fun initViews() {
        // The null check stops repeated initViews calls from starting a second Timer and loader.
        if (timer == null) {
            timer = Timer()
            AdHelper.startAutoLoadNative(
                activity, findViewById<FrameLayout>(R.id.fy_succes), timer!!, 1
            )
        }
        findViewById<TextView>(R.id.tv_successfully_saved_sure).setOnClickListener { v: View ->
            activity.finish()
            if (timer != null) {
                timer!!.cancel()
            }
            // A cancelled Timer cannot schedule again, so clearing it lets a later initViews
            // create a new one.
            timer = null
            dismiss()
        }
    }

    init {
        activity = context
    }
}
