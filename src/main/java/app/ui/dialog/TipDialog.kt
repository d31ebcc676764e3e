/*
 * Shows a dimmed tip dialog. initViews passes a container view and a new Timer to
 * AdHelper.startAutoLoadNative. The cancel button stops the Timer and dismisses the dialog.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.dialog.permission.BaseDialog
import ad.luck.support.AdHelper
import com.zj.camera.pictorial.R
import java.util.Timer

class TipDialog(context: Context) : BaseDialog(context) {
    var timer: Timer? = null
    override fun getEnterAnimator(): AnimatorSet? = null
    override fun getExitAnimator(): AnimatorSet? = null
    override fun getLayoutId(): Int = R.layout.dialog_tip

    override fun getDimAmount(): Float = 0.8f

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        if (timer == null) {
            timer = Timer()
            AdHelper.startAutoLoadNative(
                hostContext as Activity,
                findViewById<FrameLayout>(R.id.fl_container),
                timer!!,
                1
            )
        }
        // Unlike SuccessDialog, cancel leaves the host Activity running. It only stops the Timer
        // and closes the dialog.
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener { v: View ->
            if (timer != null) {
                timer!!.cancel()
            }
            // Resetting to null lets the next initViews start a new Timer, because a cancelled
            // Timer cannot be reused.
            timer = null
           dismiss()
        }
    }
}
