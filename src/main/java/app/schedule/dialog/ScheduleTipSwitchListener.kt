/*
 * Callback from the repeat dialog that sets the tip switch's selected state, copies the same flag
 * into the shared ScheduleDetailFragment.schedule and saves it.
 */
package app.schedule.dialog

import android.widget.ImageView
import com.app.home.schedule.ScheduleDetailFragment
import com.zj.camera.pictorial.R

// 同步提醒开关的状态并保存当前日程
internal class ScheduleTipSwitchListener(private val fragment: ScheduleDetailFragment) : ScheduleRepeatDialog.Callback2 {
    override fun cancel(notify: Boolean) {
        (fragment.requireView().findViewById(R.id.schedule_details_tip_switch) as ImageView).isSelected = notify
        ScheduleDetailFragment.schedule.notify = notify
        updateSchedule(ScheduleDetailFragment.schedule)
    }

    override fun submit(notify: Boolean) {
        (fragment.requireView().findViewById(R.id.schedule_details_tip_switch) as ImageView).isSelected = !notify
        ScheduleDetailFragment.schedule.notify = !notify
        updateSchedule(ScheduleDetailFragment.schedule)
    }
}
