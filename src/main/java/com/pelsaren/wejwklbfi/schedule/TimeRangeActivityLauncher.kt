/*
 * Prepares TimeRangeActivity through its static fields with the current repeat type and begin
 * date, then starts it for a result with request code 10002.
 */
package com.pelsaren.wejwklbfi.schedule

import android.content.Intent

class TimeRangeActivityLauncher(private val fragment: AddScheduleFragment) : () -> Unit {
    override fun invoke() {
        val activity = fragment.requireActivity()
        TimeRangeActivity.typeFrom = fragment.repeatType
        TimeRangeActivity.typeTo = fragment.repeatType
        // Only the begin date is passed; hour, minute and the end fields are not.
        TimeRangeActivity.year = fragment.year
        TimeRangeActivity.month = fragment.month
        TimeRangeActivity.day = fragment.day
        val timeRange = Intent(activity, TimeRangeActivity::class.java)
        activity.startActivityForResult(timeRange, 10002)
    }
}
