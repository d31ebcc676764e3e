/*
 * Receives the picker's begin-time result, writes it into the fragment's begin fields and the
 * begin-time view, and optionally resets the end time. It then refreshes the remind and repeat
 * labels from the new values.
 */
package com.pelsaren.wejwklbfi.schedule

import android.widget.TextView
import app.schedule.dialog.DateTimePickerDialog
import com.zj.camera.pictorial.R

class BeginTimePickedListener(private val fragment: AddScheduleFragment) : DateTimePickerDialog.DateTimeSelectListener {
    override fun onDateTimeSelected(
        isSet: Boolean,
        year: Int,
        month: Int,
        day: Int,
        hour: Int,
        minute: Int,
        clearEnd: Boolean
    ) {
        // isSet is not read here, so the begin fields are overwritten on every callback.
        fragment.year = year
        fragment.month = month
        fragment.day = day
        fragment.hour = hour
        fragment.minute = minute
        val beginTime =
            fragment.findCachedViewById(R.id.add_schedule_begin_time_date) as TextView
        // Only the minute passes through timeFormat; year, month, day and hour are written as
        // plain integers.
        beginTime.text = "${fragment.year}-${fragment.month}-${fragment.day}  " +
                "${fragment.hour}:${fragment.timeFormat.format(fragment.minute)}"

        // A changed begin time invalidates the previously chosen end time
        if (clearEnd) {
            // All-zero end fields are the same unset state that EndTimePickedListener writes when
            // isSet is false.
            fragment.endYear = 0
            fragment.endMonth = 0
            fragment.endDay = 0
            fragment.endHour = 0
            fragment.endMinute = 0
            val endTime =
                fragment.findCachedViewById(R.id.add_schedule_end_time_date) as TextView
            endTime.text = ""
        }

        // These refreshes run after the begin fields are written, so they read the new begin time.
        fragment.updateRemindView()
        fragment.updateRepeatLabel(fragment.repeatType)
    }
}
