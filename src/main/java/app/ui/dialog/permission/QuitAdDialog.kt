/*
 * Shows a quit confirmation with a native ad container, a quit button and a cancel button.
 * initViews starts ad loading with a Timer stored in timer. Both buttons cancel that Timer and
 * dismiss the dialog, and the quit button calls listener.onConfirm first.
 */
package app.ui.dialog.permission

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import ad.luck.support.AdHelper
import com.zj.camera.pictorial.R
import java.util.Timer

/**
 * Description: 退出弹框
 *
 */
class QuitAdDialog(mContext: Context) :
    BaseDialog(mContext) {
    @JvmField
    val layoutId: Int = R.layout.dialog_quit

    @JvmField
    var timer: Timer? = null

    interface ActionListener {
        fun onConfirm()
    }

    @JvmField
    var listener: ActionListener? = null

    private fun onQuitClick(view: View?) {
        // Confirm fires before cleanup and dismiss, so listener code runs while the dialog has not
        // yet been dismissed.
        listener?.onConfirm()
        timer?.cancel()
        timer = null
        dismiss()
    }

    private fun onCancelClick(view: View?) {
        timer?.cancel()
        timer = null
        dismiss()
    }

    override fun getLayoutId(): Int {
        return this.layoutId
    }

    override fun initViews() {
        // The same guard as in the other dialogs applies: there is one Timer per dialog until a
        // button clears it, and the host context must be an Activity.
        if (timer == null) {
            timer = Timer()
            AdHelper.startAutoLoadNative(
                hostContext as Activity,
                findViewById<FrameLayout>(R.id.fl_a_container), timer!!, 1
            )
        }
        findViewById<TextView>(R.id.bt_quit).setOnClickListener { v: View -> onQuitClick(v) }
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
