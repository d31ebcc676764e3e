/*
 * Invoked as a no-argument function, this opens a date-time picker seeded with both the begin and
 * end fields of the fragment. The picked result goes to EndTimePickedListener, which updates only
 * the end fields.
 */
package com.pelsaren.wejwklbfi.schedule

import app.schedule.dialog.DateTimePickerDialog

class EndTimeDialogLauncher(private val fragment: AddScheduleFragment) : () -> Unit {
    override fun invoke() {
        fragment.dialog =
            DateTimePickerDialog(
                fragment.requireContext(),
                2,
                fragment.year,
                fragment.month,
                fragment.day,
                fragment.hour,
                fragment.minute,
                fragment.endYear,
                fragment.endMonth,
                fragment.endDay,
                fragment.endHour,
                fragment.endMinute
            )
        // The listener replaces none of the begin state. It is set before show() so selections
        // reach the fragment.
        fragment.dialog?.listener = EndTimePickedListener(fragment)
        fragment.dialog?.show()
    }
}
