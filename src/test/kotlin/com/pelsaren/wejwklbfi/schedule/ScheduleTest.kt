/*
 * Drives the schedule feature through its screens as a user would. The path runs from the list tab
 * through the add/edit activity with its date-time picker dialog and the reminder list, and ends
 * at the reminder an alarm raises. Schedules persist through getSchedules and saveSchedules, and
 * ActivityStackManager keeps a static activity list. Both outlive a single test in this JVM, so
 * the @Before step empties them. Tests store schedules directly or through saveNew, then reopen
 * the tab to read the rows back and inspect alarms through the shadow AlarmManager. In saveNew the
 * order matters: the begin time and the reminder result must reach the form before the save tap.
 */
package com.pelsaren.wejwklbfi.schedule

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.shawnlin.numberpicker.NumberPicker
import org.robolectric.RuntimeEnvironment
import app.schedule.dialog.CustomDateDialog
import app.schedule.dialog.DateTimePickerDialog
import app.schedule.dialog.Schedule
import app.schedule.dialog.ScheduleReminderDialog
import app.schedule.dialog.getSchedules
import app.schedule.dialog.saveSchedules
import com.zj.camera.pictorial.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import timer.activity.ActivityStackManager
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ScheduleTest {

    /**
     * This is a getter, so every use looks up the AlarmManager of the current application, which
     * is a new one in each test.
     */
    private val alarms get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java))

    @Before
    fun emptyStore() {
        saveSchedules(ArrayList())
        // screens of earlier tests in this JVM
        ActivityStackManager.activities.clear()
    }

    /** The app starts again for each test and starts Koin again. */
    @After
    fun stopApp() = stopKoin()

    /** Adds a schedule as a user does: content, begin in the picker, one more reminder row, save. */
    private fun saveNew(content: String, begin: Calendar, remindRow: Int) {
        // Tapping add starts ScheduleActivity only as a recorded intent. The test takes that
        // intent from the shadow and builds the activity itself.
        val tab = openTab()
        tab.requireView().findViewById<View>(R.id.tv_add_schedule).performClick()
        val intent = shadowOf(tab.requireActivity()).nextStartedActivity
        val host = Robolectric.buildActivity(ScheduleActivity::class.java, intent).setup().get()
        val form = host.scheduleFragment as AddScheduleFragment
        host.findViewById<EditText>(R.id.add_schedule_edit).setText(content)
        // Opening the begin-time dialog fills form.dialog. Calendar months count from 0 while the
        // month picker counts from 1, hence the + 1.
        BeginTimeDialogLauncher(form).invoke()
        form.dialog.yearPicker!!.value = begin.get(Calendar.YEAR)
        form.dialog.monthPicker!!.value = begin.get(Calendar.MONTH) + 1
        form.dialog.dayPicker!!.value = begin.get(Calendar.DAY_OF_MONTH)
        form.dialog.hourPicker!!.value = begin.get(Calendar.HOUR_OF_DAY)
        form.dialog.minutePicker!!.value = begin.get(Calendar.MINUTE)
        // Confirming hands the picked begin time back to the form.
        form.dialog.findViewById<View>(R.id.schedule_confirm).performClick()

        // The reminder list is requested for a result, and its request intent is replayed into a
        // RemindListActivity built by hand.
        ItemListActivityLauncher(form).invoke()
        val request = shadowOf(host).nextStartedActivityForResult
        val reminders = Robolectric.buildActivity(RemindListActivity::class.java, request.intent).setup().get()
        val rows = reminders.findViewById<ListView>(R.id.lv_list)
        // Clicks the row at position remindRow in addition to the reminders already chosen. With
        // 3, the stored reminder types become 2 and 4, as savedScheduleIsListedOnTheTab checks.
        rows.onItemClickListener.onItemClick(rows, null, remindRow, 0)
        reminders.findViewById<View>(R.id.tv_confirm).performClick()
        // The list's confirm opens a settings dialog, and confirming that dialog sets the activity
        // result.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.remind_setting_confirm_btn).performClick()
        // The result is delivered to the host by hand, together with the same request intent.
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(reminders).resultIntent)

        // The right title saves, and idling the main looper runs the work it posted, so the store
        // and the alarms are updated before the helper returns.
        host.findViewById<View>(R.id.tv_right_title).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun openTab(): ThirdTabFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = ThirdTabFragment()
        // commitNow attaches the fragment synchronously, so requireView works right away.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rv_schedule)
        // A RecyclerView creates its rows only after measure and layout. A 1080 by 1920 area
        // leaves room for the rows, so getChildAt finds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return tab
    }

    /** Opens the first listed schedule for editing, as a user does. */
    private fun editFirst(): ScheduleActivity {
        val tab = openTab()
        // Tapping a row opens its detail. Idling lets that detail appear before the edit button is
        // tapped.
        tab.requireView().findViewById<RecyclerView>(R.id.rv_schedule).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        tab.requireView().findViewById<View>(R.id.tv_detail_edit).performClick()
        return Robolectric.buildActivity(ScheduleActivity::class.java, shadowOf(tab.requireActivity()).nextStartedActivity).setup().get()
    }

    /**
     * Reads the content text of the row at that child position, which is its on-screen position.
     */
    private fun rowText(tab: ThirdTabFragment, row: Int): String =
        tab.requireView().findViewById<RecyclerView>(R.id.rv_schedule).getChildAt(row)
            .findViewById<TextView>(R.id.tv_item_schedule_content).text.toString()

    /**
     * The time is always one day ahead, so every reminder is still in the future. Seconds and
     * milliseconds are zeroed so alarm times can be compared with begin.timeInMillis.
     */
    private fun tomorrowAt(hour: Int, minute: Int) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    @Test
    fun savedScheduleIsListedOnTheTab() {
        saveNew("Dentist", tomorrowAt(9, 30), 3)
        val stored = getSchedules().single()
        assertEquals("Dentist", stored.content)
        // The type holds the begin time as minutes of the day: 9 * 60 + 30 = 570.
        assertEquals(9 * 60 + 30, stored.type)
        assertEquals(listOf(2, 4), stored.remindList!!.map { it.type })
        val tab = openTab()
        assertEquals("Dentist", rowText(tab, 0))
    }

    @Test
    fun editingKeepsEveryField() {
        // Every field is filled, including a reminder with a custom type, so saving without
        // changes must write back an object equal to this one.
        val original = Schedule("2030年3月4日", 9 * 60 + 30, 0b01111111, 7, "Review",
            2030, 3, 4, 9, 30, 2030, 3, 5, 0, 0,
            arrayListOf(RemindItem(9, 3).apply { customType = 2 }), 1, 4, "Work", "bring notes", true)
        saveSchedules(listOf(original))
        val host = editFirst()
        // an end at 0:00 is shown too
        assertEquals("2030-3-5  0:00", host.findViewById<TextView>(R.id.add_schedule_end_time_date).text.toString())
        host.findViewById<View>(R.id.tv_right_title).performClick()
        ShadowLooper.idleMainLooper()
        // The comparison relies on Schedule's equals across all fields.
        assertEquals(listOf(original), getSchedules())
    }

    @Test
    fun timePickersOpenOnTheStoredTimesAndNameTheWeekday() {
        // The begin time is 0:00, so the test also covers a begin hour and minute of zero being
        // shown as they are.
        saveSchedules(listOf(Schedule("", 0, 0, 7, "Review", 2030, 1, 31, 0, 0, 2030, 2, 1, 10, 0)))
        val form = editFirst().scheduleFragment as AddScheduleFragment
        EndTimeDialogLauncher(form).invoke()
        // The end dialog opens on the stored end time of 10:00.
        assertEquals(listOf(10, 0), listOf(form.dialog.hourPicker!!.value, form.dialog.minutePicker!!.value))
        BeginTimeDialogLauncher(form).invoke()
        val begin = form.dialog
        assertEquals(listOf(0, 0), listOf(begin.hourPicker!!.value, begin.minutePicker!!.value))
        // from January 31 to April, as a finger turns the month wheel: April 30, a Tuesday
        begin.monthPicker!!.value = 4
        // The private listener is fetched by reflection and called with old value 1 and new value
        // 4, as a turn of the wheel would call it.
        val turned = NumberPicker::class.java.getDeclaredField("mOnValueChangeListener").apply { isAccessible = true }
        (turned.get(begin.monthPicker) as NumberPicker.OnValueChangeListener).onValueChange(begin.monthPicker, 1, 4)
        // The stored day 31 does not exist in the fourth month, so the day wheel is clamped to
        // that month's last day, 30.
        assertEquals(30, begin.dayPicker!!.value)
        assertEquals("周二", begin.weekText!!.text.toString())

        // with no end set yet, a start is not flagged as later than the end
        var flagged: Boolean? = null
        DateTimePickerDialog(form.requireContext(), 1, 2030, 1, 31, 9, 0, 0, 0, 0, 0, 0).apply {
            listener = object : DateTimePickerDialog.DateTimeSelectListener {
                override fun onDateTimeSelected(allDay: Boolean, year: Int, month: Int, day: Int, hour: Int, minute: Int, sameInput: Boolean) {
                    flagged = sameInput
                }
            }
            show()
            findViewById<View>(R.id.schedule_confirm).performClick()
        }
        // Confirm calls the listener synchronously, so flagged is already set when it is read
        // here.
        assertEquals(false, flagged)
    }

    @Test
    fun customReminderCancelsWithoutACallback() {
        val dialog = CustomDateDialog(Robolectric.buildActivity(FragmentActivity::class.java).setup().get(), 1, 10)
        dialog.show()
        dialog.findViewById<View>(R.id.custom_date_cancel).performClick()
        // Only the dialog's state is checked, because no listener was ever attached.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aNewScheduleAfterEditingAnOlderOneTakesAFreshId() {
        saveNew("Dentist", tomorrowAt(9, 0), 3)
        saveNew("Plumber", tomorrowAt(11, 0), 3)
        val tab = openTab()
        // The list order is not assumed, so the row showing the first schedule is looked up among
        // the first two rows.
        val row = (0..1).first { rowText(tab, it) == "Dentist" }
        tab.requireView().findViewById<RecyclerView>(R.id.rv_schedule).getChildAt(row).performClick()
        ShadowLooper.idleMainLooper()
        tab.requireView().findViewById<View>(R.id.tv_detail_edit).performClick()
        val edit = Robolectric.buildActivity(ScheduleActivity::class.java, shadowOf(tab.requireActivity()).nextStartedActivity).setup().get()
        // Saving without changes keeps the edited schedule's id, and the next new schedule must
        // not reuse it.
        edit.findViewById<View>(R.id.tv_right_title).performClick()
        ShadowLooper.idleMainLooper()

        saveNew("Milk", tomorrowAt(12, 0), 3)
        assertEquals(listOf("Dentist", "Milk", "Plumber"), getSchedules().map { it.content }.sorted())
        // Three schedules must carry three distinct ids.
        assertEquals(3, getSchedules().map { it.id }.toSet().size)
    }

    @Test
    fun eachReminderIsArmedInTurnAndShowsOverTheScreenInFront() {
        val begin = tomorrowAt(10, 0)
        saveNew("Stretch", begin, 3)
        // the earliest reminder still ahead: 10 minutes before the begin time
        val alarm = alarms.peekNextScheduledAlarm()!!
        // 600,000 ms is 10 minutes. The 2,000 ms tolerance absorbs the time that passes while the
        // test runs.
        assertEquals(begin.timeInMillis - 600_000.0, alarm.triggerAtTime.toDouble(), 2_000.0)

        // a screen in front, tracked as TimerApplication does once the agreement is accepted
        ActivityStackManager.activities.add(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        // Firing the alarm delivers its intent, and idling runs the work the receiver posts.
        alarms.fireAlarm(alarm)
        ShadowLooper.idleMainLooper()
        // as it goes off, the next reminder (on time) is armed
        assertEquals(begin.timeInMillis.toDouble(), alarms.peekNextScheduledAlarm()!!.triggerAtTime.toDouble(), 2_000.0)
        // With a resumed activity in front, the reminder is shown as a dialog over it.
        val reminder = ShadowDialog.getLatestDialog() as ScheduleReminderDialog
        assertEquals("Stretch", reminder.findViewById<TextView>(R.id.dialog_schedule_remind_message).text.toString())

        reminder.findViewById<View>(R.id.dialog_schedule_remind_ten_late).performClick()
        val snooze = alarms.peekNextScheduledAlarm()!!
        // The ten-minute snooze arms a new alarm 600,000 ms after the moment of the tap.
        assertEquals(System.currentTimeMillis() + 600_000.0, snooze.triggerAtTime.toDouble(), 2_000.0)
    }

    @Test
    fun aReminderWithTheAppInTheBackgroundIsANotification() {
        saveNew("Stretch", tomorrowAt(10, 0), 3)
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        ActivityStackManager.activities.add(home.get())
        // Pausing and stopping the only tracked activity leaves no screen in front, so the
        // reminder goes out as a notification instead of a dialog.
        home.pause().stop()
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        ShadowLooper.idleMainLooper()
        assertFalse(ShadowDialog.getLatestDialog() is ScheduleReminderDialog)
        // single() also asserts that exactly one notification was posted.
        val notification = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Stretch", shadowOf(notification).contentText)
    }

    @Test
    fun deleteOneThenAll() {
        saveSchedules(listOf(
            Schedule("", 0, 0, 1, "First", 2030, 1, 1, 8, 0),
            Schedule("", 0, 0, 2, "Second", 2030, 1, 2, 8, 0)))
        val tab = openTab()
        tab.requireView().findViewById<RecyclerView>(R.id.rv_schedule).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        tab.requireView().findViewById<View>(R.id.tv_detail_delete).performClick()
        // Confirming in the delete dialog removes only the schedule that was tapped.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.schedule_delete_submit).performClick()
        assertEquals(listOf("Second"), getSchedules().map { it.content })

        tab.requireView().findViewById<View>(R.id.tv_delete_all).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val submit = dialog.findViewById<TextView>(R.id.schedule_delete_submit)
        // The delete-all submit stays disabled until the confirm checkbox is checked.
        assertFalse(submit.isEnabled)
        dialog.findViewById<CheckBox>(R.id.confirmCheckBox).isChecked = true
        submit.performClick()
        assertTrue(getSchedules().isEmpty())
        // Once the list is empty, the empty-state view is shown.
        assertEquals(View.VISIBLE, tab.requireView().findViewById<View>(R.id.tv_schedule_empty).visibility)
    }
}
