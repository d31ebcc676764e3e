/*
 * Shows a confirm-or-cancel dialog for account cancellation at 80% of the screen width, with no
 * enter or exit animation, and with a native ad loaded into fl_container. initViews starts the ad
 * loader bound to a Timer, fills the title, button and message from dialogType, and wires both
 * buttons. Either button cancels the Timer and dismisses the dialog, and only tv_sure calls
 * confirmListener first.
 */
package com.app.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.text.Html
import android.widget.FrameLayout
import android.widget.TextView
import app.dialog.permission.BaseDialog
import com.zj.camera.pictorial.R
import ad.luck.support.AdHelper
import java.util.Timer

/**
 * dialogType is read only in initViews, so changing it takes effect at the next initViews call.
 */
class AccountCancelDialog(context: Context, var dialogType: Int) : BaseDialog(context) {
    var confirmListener: OnConfirmListener? = null
    var timer: Timer? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_cancel_account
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
        // Starts ad loading only while no Timer exists, so repeated initViews calls don't stack
        // loaders.
        if (timer==null) {
            timer = Timer()
            AdHelper.startAutoLoadNative(
                hostContext as Activity,
                findViewById<FrameLayout>(R.id.fl_container),
                timer,1
            )
        }
        // Only the value 1 selects this text set; 0, 2 or any other value falls to the else
        // branch.
        if(dialogType==1){
            findViewById<TextView>(R.id.tv_sure).text="确定"
            findViewById<TextView>(R.id.tv_title).text="确认注销"
            // Html.fromHtml turns the font tag into a coloured span, so part of the message shows
            // in red.
            findViewById<TextView>(R.id.tv_content).text= Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")

        }else{
            findViewById<TextView>(R.id.tv_sure).text="注销"
            findViewById<TextView>(R.id.tv_title).text="注销提示"
            findViewById<TextView>(R.id.tv_content).text= Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")

        }
        AdHelper.setClickListener(findViewById<TextView>(R.id.tv_sure)) {
            // The listener runs before the Timer is stopped and the dialog closes; if no listener
            // is set, the button still closes the dialog.
            confirmListener?.onConfirm()
            timer?.cancel()
            // Clearing the cancelled Timer lets a later initViews start a new one.
            timer = null
            dismiss()
        }
        // Cancel skips confirmListener but tears down the Timer in the same way.
        AdHelper.setClickListener(findViewById<TextView>(R.id.tv_cancel)) {
            timer?.cancel()
            timer = null
            dismiss()
        }
    }

    interface OnConfirmListener {
        fun onConfirm()
    }

}
