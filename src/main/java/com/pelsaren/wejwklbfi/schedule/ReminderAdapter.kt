/*
 * The begin time is set in the five fields before items are shown, with a month counted from 1.
 * Each row turns that time into a Calendar, subtracts the reminder's offset and prints the result.
 */
package com.pelsaren.wejwklbfi.schedule

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zj.camera.pictorial.R
import java.util.Calendar

/** The reminders of a schedule with two or more, each with its time worked out from the begin. */
class ReminderAdapter : BaseQuickAdapter<RemindItem, BaseViewHolder>(R.layout.item_reminder) {
    var year = 0
    var month = 0
    var day = 0
    var hour = 0
    var minute = 0

    override fun convert(holder: BaseViewHolder, item: RemindItem) {
        // clear() zeroes seconds and milliseconds, and the month is shifted to Calendar's
        // zero-based count.
        val time = Calendar.getInstance().apply { clear(); set(year, month - 1, day, hour, minute) }
        // A reminder with no offset shows the begin time itself; a 30-minute reminder for a 9:00
        // begin shows 8:30.
        time.add(Calendar.SECOND, -(item.secondsBefore() ?: 0L).toInt())
        holder.setText(R.id.tv_reminder_title, item.title())
        // The month is shifted back, and the minute is padded, as in 8:05.
        holder.setText(R.id.tv_reminder_time, "%d-%d-%d  %d:%02d".format(time.get(Calendar.YEAR),
            time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH), time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE)))
    }
}
