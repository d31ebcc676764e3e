/*
 * Invoked as a no-argument function, this opens a date-time picker seeded with all of the
 * fragment's current begin and end fields. The user's choice flows through BeginTimePickedListener
 * back into the same fragment.
 */
package com.pelsaren.wejwklbfi.schedule

import app.schedule.dialog.DateTimePickerDialog

class BeginTimeDialogLauncher(private val fragment: AddScheduleFragment) : () -> Unit {
    override fun invoke() {
        fragment.dialog =
            DateTimePickerDialog(
                fragment.requireContext(),
                1,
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
        // The listener is attached before show(), so it is in place once the dialog is visible;
        // the dialog is kept on the fragment rather than in a local.
        fragment.dialog?.listener = BeginTimePickedListener(fragment)
        fragment.dialog?.show()
    }
}
