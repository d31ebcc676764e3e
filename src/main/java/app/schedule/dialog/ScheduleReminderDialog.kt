/*
 * Shows a reminder for one ScheduleItem: its start time, its content and two actions. One action
 * calls ScheduleAlarmHelper.scheduleAlarm with the item and 600, then closes. The other just
 * closes. Both stop the timer that initViews handed to AdHelper.
 */
package app.schedule.dialog

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import ad.luck.support.AdHelper
import app.ui.dialog.permission.BaseDialog
import com.zj.camera.pictorial.R
import java.text.DecimalFormat
import java.util.Timer

class ScheduleReminderDialog(context: Context, var schedule: ScheduleItem) : BaseDialog(context) {

    var timer: Timer? = null

    /**
     * Pads the minute to two digits. beginHour 9 and beginMinute 5 show as 9:05. The hour is not
     * padded.
     */
    var timeFormat = DecimalFormat("00")

    override fun getLayoutId(): Int {
        return R.layout.dialog_schedule_remind
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    @SuppressLint("SetTextI18n")
    override fun initViews(){
        // hostContext is cast to Activity, so building this dialog with a context that is not an
        // Activity throws ClassCastException here.
        if (timer == null) {
            timer = Timer()
            val activity = hostContext as Activity
            AdHelper.startAutoLoadNative(activity, findViewById<FrameLayout>(R.id.fy_schedule_reminde), timer, 1)
        }

        findViewById<TextView>(R.id.dialog_schedule_remind_begin).text =
            "本条开始时间：${schedule.beginHour}:${timeFormat.format(schedule.beginMinute)}"
        findViewById<TextView>(R.id.dialog_schedule_remind_message).text = schedule.content
        findViewById<TextView>(R.id.dialog_schedule_remind_ten_late).setOnClickListener {
            // The alarm is scheduled before the timer is cancelled and the dialog dismissed.
            ScheduleAlarmHelper.scheduleAlarm(schedule, 600)
            timer?.cancel()
            timer = null
            dismiss()
        }
        // Closes the dialog without scheduling anything, cleaning up the timer the same way as the
        // other action.
        findViewById<TextView>(R.id.dialog_schedule_remind_i_know).setOnClickListener {
            timer?.cancel()
            timer = null
            dismiss()
        }
    }
}
