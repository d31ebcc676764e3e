/*
 * Shows a bottom-anchored, non-cancelable dialog in which the user picks a date and time for the
 * start or the end of a schedule, and reports the pick through DateTimeSelectListener when the
 * user confirms. onCreate fills the pickers from the stored start or end fields, falling back to
 * the current time. It then keeps the day picker's upper bound and the weekday label in step with
 * the year and month. On confirm, ButtonClickListener compares the pick against the opposite
 * stored bound before calling the listener. The stored values are constructor fields and are never
 * changed by the dialog.
 */
package app.schedule.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import com.shawnlin.numberpicker.NumberPicker
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import ad.mediation.price.CommonUtils
import com.zj.camera.pictorial.R

/**
 * Bottom-sheet picker for either the start (mode 1) or the end (any other mode) of a schedule.
 * Months are 1-based throughout, and a 0 in a start or end year, month or day means "not set";
 * an hour or minute of 0 is midnight or the full hour, and is used whenever the year is set.
 */
class DateTimePickerDialog(
    context: Context, val mode: Int, val startYear: Int, val startMonth: Int,
    val startDay: Int, val startHour: Int, val startMinute: Int,
    val endYear: Int, val endMonth: Int, val endDay: Int,
    val endHour: Int, val endMinute: Int
) : Dialog(
    context, R.style.AppTheme
) {
    /**
     * Captured when the dialog is constructed; onCreate reads it only to supply defaults for unset
     * fields.
     */
    val calendar = Calendar.getInstance()
    var yearPicker: NumberPicker? = null
    var monthPicker: NumberPicker? = null
    var dayPicker: NumberPicker? = null
    var hourPicker: NumberPicker? = null
    var minutePicker: NumberPicker? = null
    var titleView: TextView? = null
    var checkBox: CheckBox? = null
    var weekText: TextView? = null
    /**
     * Only read when the user confirms; if it is null, confirming just closes the dialog.
     */
    var listener: DateTimeSelectListener? = null

    /**
     * sameInput defaults to false; only start mode ever passes true.
     */
    interface DateTimeSelectListener {
        fun onDateTimeSelected(
            allDay: Boolean, year: Int, month: Int, day: Int,
            hour: Int, minute: Int, sameInput: Boolean = false
        )
    }

    /**
     * Formats the date as "year-month-day" and parses it with yyyy-MM-dd, so single-digit months
     * and days such as 2024-3-5 still parse. Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7
     * (Saturday) and selects the label. If parsing fails, the label is cleared.
     */
    fun updateWeekday(year: Int, month: Int, day: Int) {
        if (weekText == null) return
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val calendar = Calendar.getInstance()
        var data: String? = ""
        try {
            calendar.time = simpleDateFormat.parse("$year-$month-$day")
            data = when (calendar[Calendar.DAY_OF_WEEK]) {
                1 -> "周日"
                2 -> "周一"
                3 -> "周二"
                4 -> "周三"
                5 -> "周四"
                6 -> "周五"
                7 -> "周六"
                else -> null
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        weekText?.text = data
    }

    /**
     * Views are looked up before any value is set. The listeners are attached only after the
     * initial fill and the first range update.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_schedule_date_time)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Anchors the window at the bottom, at full screen width and with a height that fits its
        // content.
        val attributes = window!!.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        titleView = findViewById(R.id.schedule_mode)
        checkBox = findViewById(R.id.schedule_choose_all_day)
        yearPicker = findViewById(R.id.schedule_year)
        monthPicker = findViewById(R.id.schedule_month)
        dayPicker = findViewById(R.id.schedule_day)
        weekText = findViewById(R.id.schedule_week_day)
        hourPicker = findViewById(R.id.schedule_hour)
        minutePicker = findViewById(R.id.schedule_min)
        val cancelButton = findViewById<View>(R.id.schedule_cancel)
        cancelButton.setOnClickListener(ButtonClickListener())
        val confirmButton = findViewById<View>(R.id.schedule_confirm)
        confirmButton.setOnClickListener(ButtonClickListener())

        if (mode == 1) {
            // 设置开始时间
            titleView?.text = "设置开始时间"
            checkBox?.visibility = View.GONE
            // A stored 0 is treated as unset and replaced by the current value; hour and minute
            // follow the year, since 0 is a valid hour and minute.
            yearPicker?.value = if (startYear == 0) calendar[Calendar.YEAR] else startYear
            // Calendar.MONTH is 0-based while the picker is 1-based; in March, for example, MONTH
            // is 2 and the picker shows 3.
            monthPicker?.value = if (startMonth == 0) calendar[Calendar.MONTH] + 1 else startMonth
            dayPicker?.value = if (startDay == 0) calendar[Calendar.DAY_OF_MONTH] else startDay
            hourPicker?.value = if (startYear == 0) calendar[Calendar.HOUR_OF_DAY] else startHour
            minutePicker?.value = if (startYear == 0) calendar[Calendar.MINUTE] else startMinute
            updateWeekday(yearPicker!!.value, monthPicker!!.value, dayPicker!!.value)
        } else {
            // 设置结束时间
            titleView?.text = "设置结束时间"
            checkBox?.visibility = View.VISIBLE
            // Uses the same defaulting as start mode, read from the end fields instead.
            yearPicker?.value = if (endYear == 0) calendar[Calendar.YEAR] else endYear
            monthPicker?.value = if (endMonth == 0) calendar[Calendar.MONTH] + 1 else endMonth
            dayPicker?.value = if (endDay == 0) calendar[Calendar.DAY_OF_MONTH] else endDay
            hourPicker?.value = if (endYear == 0) calendar[Calendar.HOUR_OF_DAY] else endHour
            minutePicker?.value = if (endYear == 0) calendar[Calendar.MINUTE] else endMinute
            updateWeekday(yearPicker!!.value, monthPicker!!.value, dayPicker!!.value)
        }
        // Run once after the initial values so that the day bound matches the month shown.
        updateDayRange()

        // 添加监听器
        yearPicker?.setOnValueChangedListener { picker, oldVal, newVal ->
            updateDayRange()
            // The day range is recomputed before the weekday, so the label uses the day value as
            // the picker holds it after any change to its maximum.
            updateWeekday(yearPicker!!.value, monthPicker!!.value, dayPicker!!.value)
        }
        monthPicker?.setOnValueChangedListener { picker, oldVal, newVal ->
            updateDayRange()
            updateWeekday(yearPicker!!.value, monthPicker!!.value, dayPicker!!.value)
        }
        dayPicker?.setOnValueChangedListener { picker, oldVal, newVal ->
            updateWeekday(yearPicker!!.value, monthPicker!!.value, dayPicker!!.value)
        }
    }

    /**
     * Changes only dayPicker.maxValue. A null month, or one outside 1 to 12, matches no branch and
     * leaves the bound as it was.
     */
    fun updateDayRange() {
        val year = yearPicker!!.value
        val month = monthPicker?.value
        // Gregorian leap years get a 29-day February, e.g. 2024 gives 29, 2023 and 2100 give 28.
        val leap = year % 4 == 0 && year % 100 != 0 || year % 400 == 0
        if (leap && month == 2) {
            dayPicker?.maxValue = 29
        } else if (!leap && month == 2) {
            dayPicker?.maxValue = 28
        } else if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            dayPicker?.maxValue = 31
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
            dayPicker?.maxValue = 30
        }
    }

    /**
     * One instance is created per button, and it dispatches on the clicked view's id.
     */
    inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.schedule_cancel -> dismiss()
                R.id.schedule_confirm -> {
                    // With no listener, no values are read and the dialog is simply dismissed
                    // below.
                    if (listener != null) {
                        val year = yearPicker!!.value
                        val month = monthPicker!!.value
                        val day = dayPicker!!.value
                        val hour = hourPicker!!.value
                        val minute = minutePicker!!.value
                        // In start mode the pick is checked against the stored end. sameInput is
                        // true only when an end is set, both strings parse and end <= start.
                        if (mode == 1) {
                            //设置开始时间，晚于或等于结束时间时最后一个参数为 true
                            val endString = "$endYear-$endMonth-$endDay $endHour:$endMinute"
                            val startString = "$year-$month-$day $hour:$minute"
                            // Both strings use 1-based months and unpadded fields, matching the
                            // picker values.
                            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
                            var endDate: Date? = null
                            var startDate: Date? = null
                            try {
                                endDate = simpleDateFormat.parse(endString)
                                startDate = simpleDateFormat.parse(startString)
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }

                            // Example: with a stored end of 2024-5-1 10:0, a picked start of
                            // 2024-5-1 10:0 gives end <= start, so sameInput is true. A pick of
                            // 9:59 gives false. When endYear is 0, the guard keeps sameInput false
                            // whatever the parse produced.
                            if (endYear != 0 && endDate != null && startDate != null && endDate.time <= startDate.time) {
                                listener!!.onDateTimeSelected(
                                    checkBox?.isChecked == true, year, month,
                                    day, hour, minute, true
                                )
                            } else {
                                listener!!.onDateTimeSelected(
                                    checkBox?.isChecked == true, year, month,
                                    day, hour, minute
                                )
                            }
                        } else {
                            //设置结束时间，勾选时不能早于或等于开始时间
                            val endString = "$startYear-$startMonth-$startDay $startHour:$startMinute"
                            val startString = "$year-$month-$day $hour:$minute"
                            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
                            var startDate: Date? = null
                            var endDate: Date? = null
                            try {
                                // Here endString holds the stored start and startString holds the
                                // pick, so startDate is the stored start and endDate is the picked
                                // end.
                                startDate = simpleDateFormat.parse(endString)
                                endDate = simpleDateFormat.parse(startString)
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }

                            // Accepts the pick straight away only when the stored start is
                            // strictly earlier than it.
                            if (startDate != null && endDate != null && startDate.time < endDate.time) {
                                listener!!.onDateTimeSelected(
                                    checkBox?.isChecked == true, year, month,
                                    day, hour, minute
                                )
                            } else {
                                // Example: with a stored start of 2024-5-1 10:0 and a picked end
                                // of 2024-5-1 10:0, the start is not strictly earlier. If all-day
                                // is checked, only a toast appears and the listener is not called.
                                // If it is unchecked, the listener still receives the pick with
                                // sameInput false.
                                if (checkBox?.isChecked == true) {
                                    CommonUtils.showShortToast("结束时间不能早于或等于开始时间")
                                } else {
                                    listener!!.onDateTimeSelected(
                                        checkBox?.isChecked == true, year, month,
                                        day, hour, minute
                                    )
                                }
                            }
                        }
                    }
                    // Runs on every confirm, including after the toast, so the dialog closes
                    // whether or not the listener was called.
                    dismiss()
                }
            }
        }
    }
}
