package com.app.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.dialog.permission.BaseDialog
import com.zenbevex.util.AgreementText
import com.zj.camera.pictorial.R
import ad.luck.support.AdHelper
import java.util.Timer

/**
 * Each dialog instance owns at most one Timer for its ad container; the Timer is released on
 * either button before dismissing.
 */
class PrivacyRevokeDialog(context: Context) : BaseDialog(context) {

    var timer: Timer? = null
    var listener: OnConfirmListener? = null
    override fun getLayoutId(): Int {
        return R.layout.dialog_privacy_revoke
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    override fun initViews() {
        // Ad loading only starts when no Timer is live, so a repeated initViews does not start a
        // second loader.
        if (timer == null) {
            timer = Timer()
            // hostContext must be an Activity, or this cast throws ClassCastException.
            AdHelper.startAutoLoadNative(
                hostContext as Activity,
                findViewById<FrameLayout>(R.id.fl_container),
                timer,
                1
            )
        }
        // The listener runs before the Timer is cancelled and the dialog is dismissed.
        AdHelper.setClickListener(findViewById<TextView>(R.id.tv_sure)) {
            listener?.onConfirm()
            timer?.cancel()
            // A cancelled java.util.Timer cannot schedule again, so clearing it lets the next
            // initViews create a fresh one.
            timer = null
            dismiss()
        }
        AdHelper.setClickListener(findViewById<TextView>(R.id.tv_cancel)) {
            timer?.cancel()
            timer = null
            dismiss()
        }
        // The message is four fixed segments with the app name added between each pair. Only the
        // last segment goes through show.
        val textView = AgreementText(findViewById(R.id.tv_content))
        textView.append()
        textView.start = 0
        textView.text = "撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对"
        textView.prefixAgreementText(context.getString(com.qq.e.R.string.app_name))
        textView.append()
        textView.start = 0
        textView.text = "隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为"
        textView.prefixAgreementText(context.getString(com.qq.e.R.string.app_name))
        textView.append()
        textView.start = 0
        textView.text = "服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供"
        textView.prefixAgreementText(context.getString(com.qq.e.R.string.app_name))
        textView.append()
        textView.start = 0
        textView.text = "的服务。确定撤销?"
        textView.show()
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
