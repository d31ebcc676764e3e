/*
 * Saves the schedule being edited on the add-schedule screen. It reads and trims the text from the
 * fragment's edit box and settles the repeat flag. It copies the fragment's date, time, reminder,
 * repeat, category and remark fields onto the fragment's schedule item, then replaces any stored
 * entry with the same id in the JSON list kept under "ddnz_schedule". After saving it arms the
 * next reminder, posts "addSchedule" on EventBus and closes the activity.
 */
package com.pelsaren.wejwklbfi.schedule

import android.text.TextUtils
import android.widget.EditText
import app.schedule.dialog.ScheduleAlarmHelper
import app.schedule.dialog.getSchedules
import ad.mediation.price.CommonUtils
import com.google.gson.Gson
import com.zj.camera.pictorial.R
import org.greenrobot.eventbus.EventBus

/**
 * ScheduleActivity passes an instance to AdHelper.showInterstitialAd as a no-argument function; it
 * does its work only while the activity's scheduleId is 0.
 */
class SaveScheduleAction(private val scheduleActivity: ScheduleActivity) : () -> Unit {
    override fun invoke() {
        if (scheduleActivity.scheduleId == 0) {
            val fragment = scheduleActivity.scheduleFragment as AddScheduleFragment
            val etContent = fragment.requireView().findViewById<EditText>(R.id.add_schedule_edit)
            // Trimming makes whitespace-only input count as empty, which the next check rejects
            // with a toast and no save.
            val content = etContent.text.toString().trim()
            if (TextUtils.isEmpty(content)) {
                CommonUtils.showShortToast("内容不能为空")
                return
            }

            // 处理重复标志
            var repeatFlags = fragment.repeatFlags
            if (repeatFlags <= 0) {
                val time = fragment.hour * 60 + fragment.minute
                val now = ScheduleAlarmHelper.currentMinuteOfDay()
                // A non-repeating schedule gets -1 if its start minute is still ahead today and -2
                // otherwise; at 8:00 (480) a 9:30 start gives 570 > 480, so -1, while a 7:15 start
                // (435) gives -2.
                repeatFlags = if (time > now) -1 else -2
                // Written back because subType below reads fragment.repeatFlags, not this local.
                fragment.repeatFlags = repeatFlags
            }

            // The last id given out never goes down: an edit of an older schedule keeps it.
            CommonUtils.putValue("schedule_id", maxOf(fragment.scheduleId, CommonUtils.decodeIntOrZero("schedule_id")))

            val item = fragment.schedule

            item.date = "${fragment.year}年${fragment.month}月${fragment.day}日"
            item.id = fragment.scheduleId
            item.type = fragment.hour * 60 + fragment.minute
            item.subType = fragment.repeatFlags
            item.content = content
            item.beginYear = fragment.year
            item.beginMonth = fragment.month
            item.beginDay = fragment.day
            item.beginHour = fragment.hour
            item.beginMinute = fragment.minute
            item.endYear = fragment.endYear
            item.endMonth = fragment.endMonth
            item.endDay = fragment.endDay
            item.endHour = fragment.endHour
            item.endMinute = fragment.endMinute
            item.remindList = fragment.remindList
            item.repeatSetting = fragment.repeatType
            item.categoryId = fragment.categoryId
            item.categoryString = fragment.categoryName
            item.remarksString = fragment.remark

            val list = getSchedules()
            val iterator = list.iterator()
            // Every stored entry that shares this id is dropped, so an edit replaces its old copy
            // instead of adding a second one; removing through the iterator avoids a
            // ConcurrentModificationException.
            while (iterator.hasNext()) {
                val existing = iterator.next()
                if (existing.id == item.id) {
                    iterator.remove()
                }
            }

            list.add(item)
            if (list.isEmpty()) {
                CommonUtils.putValue("ddnz_schedule", "")
            } else {
                CommonUtils.putValue("ddnz_schedule", Gson().toJson(list))
            }

            ScheduleAlarmHelper.armNextReminder(item)

            // 通知刷新
            EventBus.getDefault().post("addSchedule")
            fragment.requireActivity().finish()
        }
    }
}
