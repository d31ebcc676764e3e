/*
 * Shows a centered dialog that can't be cancelled, where the user confirms a reminder setting
 * while a native ad loads into its frame. Both buttons share one click handler. Confirm calls
 * RemindListener.onRemindConfirmed when a listener is set; cancel never does. Each path then
 * cancels and clears the ad timer before dismissing.
 */
package app.schedule.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import ad.luck.support.AdHelper
import com.zj.camera.pictorial.R
import java.util.Timer

@SuppressLint("WrongConstant")
class RemindSettingDialog(var activity: Activity) : Dialog(activity, 2131821092) {
    var listener: RemindListener? = null
    var timer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131493062)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER
        findViewById<View>(R.id.remind_setting_cancel_btn).setOnClickListener(RemindButtonClickListener())
        findViewById<View>(R.id.remind_setting_confirm_btn).setOnClickListener(RemindButtonClickListener())
        // The timer is created only when absent and is passed to the ad loader; cancelling it in
        // the click handler discards any tasks the loader scheduled on it.
        if (timer == null) {
            timer = Timer()
            AdHelper.startAutoLoadNative(activity, findViewById<FrameLayout>(R.id.fy_remind_setting), timer, 1)
        }
    }

    inner class RemindButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.remind_setting_cancel_btn -> {
                    if (timer != null) {
                        timer!!.cancel()
                        timer = null
                    }
                    dismiss()
                }

                R.id.remind_setting_confirm_btn -> {
                    if (listener != null) {
                        // The listener is notified before the timer is stopped and the dialog
                        // dismissed.
                        listener!!.onRemindConfirmed()
                    }
                    if (timer != null) {
                        timer!!.cancel()
                        timer = null
                    }
                    dismiss()
                }
            }
        }

    }

    // 确认提醒设置时回调
    interface RemindListener {
        fun onRemindConfirmed()
    }
}
