/*
 * Shows a dialog with a native ad container and a single cancel button. initViews starts ad
 * loading with the Timer kept in timer, and the cancel click stops that Timer before dismissing.
 */
package app.ui.dialog.permission

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import ad.luck.support.AdHelper
import com.zj.camera.pictorial.R
import java.util.Timer

class CancelAdDialog(context: Context) : BaseDialog(context) {
    @JvmField
    val layoutId: Int = R.layout.dialog_cancel_ad
    @JvmField
    var timer: Timer? = null

    private fun onCancelClick(view: View?) {
        // Cancelling and clearing the Timer lets a later initViews call create a fresh one and
        // start loading again.
        timer?.cancel()
        timer = null
        dismiss()
    }

    override fun getLayoutId(): Int {
        return this.layoutId
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // The null check keeps repeated initViews calls from starting a second Timer. hostContext
        // must be an Activity, or the cast throws.
        if (timer == null) {
            timer = Timer()
            AdHelper.startAutoLoadNative(
                hostContext as Activity,
                findViewById<FrameLayout>(R.id.fl_container), timer!!, 1
            )
        }
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener { v: View -> onCancelClick(v) }
    }

    override fun getDimAmount(): Float {
        //非透明度
        return 0.8f
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }
}
