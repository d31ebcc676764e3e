/*
 * Collects one non-empty line of text and passes it, trimmed, to OnRemarkListener; LabelDialog
 * uses it to fill its label field. A Timer for the fy_label container is started in initViews when
 * none exists. Only the cancel and confirm buttons cancel it.
 */
package app.ui.datepicker

import android.animation.AnimatorSet
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ui.dialog.permission.BaseDialog
import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils
import com.zj.camera.pictorial.R
import java.util.Timer

/** 备注标签弹窗（KOTLIN） */
class RemarkDialog(mactivity: FragmentActivity) : BaseDialog(mactivity) {

    private var activity: FragmentActivity = mactivity
    var listener: OnRemarkListener? = null

    /**
     * There is no onStop here, so closing the dialog another way leaves this timer running.
     */
    private var timer: Timer? = null

    override fun getLayoutId(): Int = R.layout.dialog_remark

    override fun initViews() {

        if (timer == null) {
            timer = Timer()
            AdHelper.startAutoLoadNative(activity, findViewById<FrameLayout>(R.id.fy_label), timer, 1)
        }

        findViewById<TextView>(R.id.tv_canlel).setOnClickListener {
            timer?.cancel()
            timer = null
            dismiss()
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {

            // Input made only of whitespace trims to empty, which shows a toast and keeps the
            // dialog open.
            val labelContent = findViewById<EditText>(R.id.et_remark).text.toString().trim()
            if (labelContent.isEmpty()) {
                CommonUtils.showLongToast("标签不能为空")
                return@setOnClickListener
            }
            // Without a listener, confirm neither reports nor closes the dialog.
            listener?.let {
                it.onRemarkConfirm(findViewById<EditText>(R.id.et_remark).text.toString().trim())
                timer?.cancel()
                timer = null
                dismiss()
            }
        }
    }

    override fun getDimAmount(): Float = .8f

    override fun getEnterAnimator(): AnimatorSet? = null
    override fun getExitAnimator(): AnimatorSet? = null

    interface OnRemarkListener {
        fun onRemarkConfirm(remark: String)
    }
}
