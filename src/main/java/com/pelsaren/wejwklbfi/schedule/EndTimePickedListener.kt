/*
 * Applies the picker's end-time result to the fragment. When isSet is true, the chosen values are
 * stored and shown in the end-time view. Otherwise, every end field is zeroed and the view is
 * cleared.
 */
package com.pelsaren.wejwklbfi.schedule

import android.widget.TextView
import app.schedule.dialog.DateTimePickerDialog
import com.zj.camera.pictorial.R

class EndTimePickedListener(private val fragment: AddScheduleFragment) : DateTimePickerDialog.DateTimeSelectListener {
    override fun onDateTimeSelected(
        isSet: Boolean,
        year: Int,
        month: Int,
        day: Int,
        hour: Int,
        minute: Int,
        force: Boolean
    ) {
        // The force flag is never read; only isSet chooses between storing and clearing.
        if (isSet) {
            fragment.endYear = year
            fragment.endMonth = month
            fragment.endDay = day
            fragment.endHour = hour
            fragment.endMinute = minute
            val endTime =
                fragment.findCachedViewById(R.id.add_schedule_end_time_date) as TextView
            // Unlike the begin-time listener, no remind or repeat refresh follows an end-time
            // change.
            endTime.text = "${fragment.endYear}-${fragment.endMonth}-${fragment.endDay}  " +
                    "${fragment.endHour}:${fragment.timeFormat.format(fragment.endMinute)}"
        } else {
            fragment.endYear = 0
            fragment.endMonth = 0
            fragment.endDay = 0
            fragment.endHour = 0
            fragment.endMinute = 0
            val endTime =
                fragment.findCachedViewById(R.id.add_schedule_end_time_date) as TextView
            endTime.text = ""
        }
    }
}
