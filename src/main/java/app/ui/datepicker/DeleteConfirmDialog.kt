/*
 * Confirmation dialog that runs a native-ad auto-load on a Timer while it is open and reports a
 * delete tap to its listener. Either button stops the timer and dismisses the dialog.
 */
package app.ui.datepicker

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.dialog.permission.BaseDialog
import ad.luck.support.AdHelper
import com.zj.camera.pictorial.R
import java.util.Timer

class DeleteConfirmDialog(private val activity: Activity) : BaseDialog(activity) {

    var listener: OnDeleteListener? = null

    /**
     * This is non-null only while the ad load runs. Both buttons clear it, so a later initViews
     * starts a fresh one.
     */
    private var timer: Timer? = null


    override fun getLayoutId() = R.layout.dialog_delete_confirm
    override fun getDimAmount() = 0.8f

    override fun getEnterAnimator(): AnimatorSet? = null
    override fun getExitAnimator(): AnimatorSet? = null

    override fun initViews() {

        if (timer == null) {
            timer = Timer()
            AdHelper.startAutoLoadNative(activity, findViewById<FrameLayout>(R.id.fl_debill_container), timer, 1)
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            timer?.cancel()
            timer = null
            dismiss()
        }

        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            // The listener fires before the timer stops and the dialog closes. With no listener
            // set, the dialog still closes.
            listener?.onDelete()
            timer?.cancel()
            timer = null
            dismiss()
        }
    }

    fun interface OnDeleteListener {
        fun onDelete()
    }
}
