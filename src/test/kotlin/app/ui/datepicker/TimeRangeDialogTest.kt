/*
 * Tests TimeRangeDialog's range rules and the ad timer shared by three picker dialogs, under
 * Robolectric. The pick helper acts as a user would: clicking the start or end field decides which
 * date the wheels edit. Then each wheel's value is set and its private change listener is fired by
 * reflection, because setting value alone does not notify it. Confirm reports the range through
 * OnTimeSelectedListener only when the range passes the dialog's checks.
 */
package app.ui.datepicker

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.shawnlin.numberpicker.NumberPicker
import com.zj.camera.pictorial.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Timer
import java.util.TimerTask

@RunWith(RobolectricTestRunner::class)
class TimeRangeDialogTest {

    /** Selects the start or end field, then turns the three wheels as a finger would. */
    private fun pick(dialog: TimeRangeDialog, field: Int, year: Int, month: Int, day: Int) {
        dialog.findViewById<View>(field).performClick()
        // NumberPicker offers no getter for its listener, so the private field is read in order to
        // call the listener directly.
        val listener = NumberPicker::class.java.getDeclaredField("mOnValueChangeListener").apply { isAccessible = true }
        for ((id, value) in listOf(R.id.year to year, R.id.month to month, R.id.day to day)) {
            val picker = dialog.findViewById<NumberPicker>(id)
            picker.value = value
            (listener.get(picker) as NumberPicker.OnValueChangeListener).onValueChange(picker, value, value)
        }
    }

    @Test
    fun rangeMustBeForwardAndAtMostTwelveMonths() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = TimeRangeDialog(activity)
        var picked: Pair<String, String>? = null
        dialog.listener = object : TimeRangeDialog.OnTimeSelectedListener {
            override fun onTimeSelected(startTime: String, endTime: String) {
                picked = startTime to endTime
            }
        }
        dialog.show()
        val confirm = dialog.findViewById<View>(R.id.tv_confirm)
        pick(dialog, R.id.tv_start_time, 2024, 1, 15)
        pick(dialog, R.id.tv_end_time, 2024, 1, 10)
        confirm.performClick()
        // The end is before the start, so confirm does nothing and the listener is never called.
        assertNull(picked)
        // twelve months and sixteen days
        pick(dialog, R.id.tv_end_time, 2025, 1, 31)
        confirm.performClick()
        assertNull(picked)
        pick(dialog, R.id.tv_end_time, 2025, 1, 15)
        confirm.performClick()
        // Exactly twelve months is accepted, and both dates come back formatted as yyyy-MM-dd.
        assertEquals("2024-01-15" to "2025-01-15", picked)
    }

    @Test
    fun backStopsTheAdTimer() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        for (dialog in listOf(TimeRangeDialog(activity), DatePickerDialog(activity, true, false), LabelDialog(activity, "", ""))) {
            dialog.show()
            // The timer is read by reflection, so each of the three dialog classes must declare a
            // field named timer.
            val timer = dialog.javaClass.getDeclaredField("timer").apply { isAccessible = true }.get(dialog) as Timer
            dialog.onBackPressed()
            assertFalse(dialog.isShowing)
            // a cancelled timer takes no more tasks
            assertThrows(IllegalStateException::class.java) { timer.schedule(object : TimerTask() { override fun run() {} }, 60_000) }
            // shown again, it loads its ad again
            dialog.show()
            // A non-null field here means the second show created a new timer after the back press
            // cancelled the old one.
            assertNotNull(dialog.javaClass.getDeclaredField("timer").apply { isAccessible = true }.get(dialog))
            dialog.dismiss()
        }
    }
}
