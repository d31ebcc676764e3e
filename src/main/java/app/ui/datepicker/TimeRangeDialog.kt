/*
 * Month-range picker dialog where one shared set of year, month and day wheels edits whichever of
 * the start or end labels is selected. Confirm hands both yyyy-MM-dd strings to a listener. Each
 * wheel change goes through updateDayRange, which resizes the day wheel to the chosen month, and
 * then updateSelectedTime, which writes the selected label and its matching field. onConfirmClick
 * checks the order and the span of the two fields before calling back. A native-ad auto-load Timer
 * runs while the dialog is shown and is cancelled on stop or on confirm.
 */
package app.ui.datepicker

import android.animation.AnimatorSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ui.dialog.permission.BaseDialog
import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils
import com.shawnlin.numberpicker.NumberPicker
import com.zj.camera.pictorial.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Timer

class TimeRangeDialog(private val activity: FragmentActivity) : BaseDialog(activity) {

    var listener: OnTimeSelectedListener? = null
    /**
     * Both fields hold zero-padded yyyy-MM-dd text, and onConfirmClick relies on that format both
     * for its numeric comparison and for parsing.
     */
    private var startTime = ""
    private var endTime = ""
    /**
     * Null means no ad auto-load is currently running.
     */
    private var timer: Timer? = null

    override fun getLayoutId() = R.layout.dialog_time_range
    override fun getDimAmount() = 0.8f

    override fun getEnterAnimator(): AnimatorSet? = null
    override fun getExitAnimator(): AnimatorSet? = null

    // However the dialog closes (confirm, back, a touch outside), the ad auto-load timer stops;
    // showing it again starts a new one.
    override fun onStart() {
        super.onStart()
        if (timer == null) {
            timer = Timer()
            AdHelper.startAutoLoadNative(activity, findViewById<FrameLayout>(R.id.fy_time), timer!!, 1)
        }
    }

    override fun onStop() {
        super.onStop()
        timer?.cancel()
        timer = null
    }

    override fun initViews() {
        // This is the same null guard as in onStart, so only one Timer is created per showing,
        // whichever of the two runs first.
        if (timer == null) {
            timer = Timer()
            AdHelper.startAutoLoadNative(activity, findViewById<FrameLayout>(R.id.fy_time), timer, 1)
        }

        // Back presses and outside touches close the dialog without calling the listener, and
        // onStop still cancels the timer.
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // Set default selection to start time
        findViewById<TextView>(R.id.tv_start_time).isSelected = true

        // Set initial time: first and last day of the current month
        val startCalendar = Calendar.getInstance().apply { time = Date() }
        // The start default is day 1 of the current month and the end default is its actual last
        // day, e.g. 2024-02-01 to 2024-02-29 in a leap-year February.
        startCalendar.set(Calendar.DAY_OF_MONTH, 1)
        startTime = SimpleDateFormat("yyyy-MM-dd").format(startCalendar.time)
        val endCalendar = Calendar.getInstance()
        endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        endTime = SimpleDateFormat("yyyy-MM-dd").format(endCalendar.time)
        findViewById<TextView>(R.id.tv_start_time).text = startTime
        findViewById<TextView>(R.id.tv_end_time).text = endTime

        // Initialize year picker
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        findViewById<NumberPicker>(R.id.year).apply {
            // Years run from 20 years back to 100 years ahead. The labels below are built from
            // this same range, so there is exactly one label per value.
            minValue = currentYear - 20
            maxValue = currentYear + 100
            wheelItemCount = 3
            setSelectedTextColor(activity.resources.getColor(R.color.th_primary))
            setDividerColor(activity.resources.getColor(R.color.transparent))
            val years = (minValue..maxValue).map { "${it}年" }.toTypedArray()
            displayedValues = years
            value = currentYear
            setOnValueChangedListener { _, _, _ ->
                updateDayRange()
                // After the day wheel is resized, it is set to today's day-of-month from the
                // captured calendar, not to the day that was chosen before.
                this@TimeRangeDialog.findViewById<NumberPicker>(R.id.day).value = calendar.get(Calendar.DAY_OF_MONTH)
                updateSelectedTime()
            }
        }

        // Initialize month picker
        findViewById<NumberPicker>(R.id.month).apply {
            visibility = View.VISIBLE
            val months = (1..12).map { "${it}月" }.toTypedArray()
            minValue = 1
            maxValue = 12
            wheelItemCount = 3
            setSelectedTextColor(activity.resources.getColor(R.color.th_primary))
            setDividerColor(activity.resources.getColor(R.color.transparent))
            displayedValues = months
            // Calendar.MONTH is zero-based, so one is added to match the wheel's range of 1 to 12.
            value = calendar.get(Calendar.MONTH) + 1
            setOnValueChangedListener { _, _, _ ->
                updateDayRange()
                // Explicitly set current date after updating range
                this@TimeRangeDialog.findViewById<NumberPicker>(R.id.day).value = calendar.get(Calendar.DAY_OF_MONTH)
                updateSelectedTime()
            }
        }

        // Initialize day picker
        findViewById<NumberPicker>(R.id.day).apply {
            visibility = View.VISIBLE
            minValue = 1
            // updateDayRange reads the year and month wheels, so it can only run after both have
            // been initialized above.
            updateDayRange()
            val today = calendar.get(Calendar.DAY_OF_MONTH)
            value = today
            setOnValueChangedListener { _, _, _ ->
                updateSelectedTime()
            }
        }

        findViewById<TextView>(R.id.tv_start_time).setOnClickListener { onStartTimeClick(it) }
        findViewById<TextView>(R.id.tv_end_time).setOnClickListener { onEndTimeClick(it) }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener { onConfirmClick(it) }
    }

    /**
     * Sets the day wheel's maximum and its labels to the length of the month shown on the year and
     * month wheels. It is also called from their change listeners.
     */
    fun updateDayRange() {
        val calendar = Calendar.getInstance().apply {
            set(Calendar.YEAR, findViewById<NumberPicker>(R.id.year).value)
            set(Calendar.MONTH, findViewById<NumberPicker>(R.id.month).value - 1)
            set(Calendar.DAY_OF_MONTH, 1)
        }.also {
            // Rolling day 1 back by one wraps to the last day of the same month without changing
            // the month or year: month 2 gives 28 in 2023 and 29 in 2024.
            it.roll(Calendar.DAY_OF_MONTH, -1)
        }
        val maxDay = calendar.get(Calendar.DAY_OF_MONTH)
        findViewById<NumberPicker>(R.id.day).maxValue = maxDay
        // Because minValue is 1, these maxDay labels cover every value from 1 to maxDay.
        findViewById<NumberPicker>(R.id.day).displayedValues = Array(maxDay) { "${it + 1}日" }
    }

    /**
     * This only changes which label is selected and styled. The wheels keep their positions, and
     * the label's text changes only on the next wheel change.
     */
    private fun onStartTimeClick(view: View) {
        findViewById<TextView>(R.id.tv_start_time).isSelected = true
        findViewById<TextView>(R.id.tv_end_time).isSelected = false

        findViewById<TextView>(R.id.tv_start_time).apply {
            setTextColor(activity.resources.getColor(R.color.th_primary))
            setBackgroundResource(R.drawable.time_end)
        }

        findViewById<TextView>(R.id.tv_end_time).apply {
            setTextColor(activity.resources.getColor(R.color.th_text_secondary))
            setBackgroundResource(R.drawable.top_white_20)
        }
    }

    /**
     * Mirror of onStartTimeClick, with the roles of the two labels swapped.
     */
    private fun onEndTimeClick(view: View) {
        findViewById<TextView>(R.id.tv_end_time).isSelected = true
        findViewById<TextView>(R.id.tv_start_time).isSelected = false

        findViewById<TextView>(R.id.tv_end_time).apply {
            setTextColor(activity.resources.getColor(R.color.th_primary))
            setBackgroundResource(R.drawable.time_end)
        }

        findViewById<TextView>(R.id.tv_start_time).apply {
            setTextColor(activity.resources.getColor(R.color.th_text_secondary))
            setBackgroundResource(R.drawable.top_white_20)
        }
    }

    private fun onConfirmClick(view: View) {
        // With no listener set, confirm does nothing and the dialog stays open.
        listener?.let {

            // Dropping the dashes turns a padded date into a number in date order, e.g. 2024-03-05
            // becomes 20240305. Equal dates fail this strict check.
            if (startTime.trim().replace("-","").toInt() < endTime.trim().replace("-","").toInt()) {
                // The selected range may span at most 12 months
                val formatter = SimpleDateFormat("yyyy-MM-dd")
                val startDate = formatter.parse(startTime.trim())
                val endDate = formatter.parse(endTime.trim())

                val startCalendar = Calendar.getInstance().apply { time = startDate }
                val endCalendar = Calendar.getInstance().apply { time = endDate }

                val startYear = startCalendar.get(Calendar.YEAR)
                val startMonth = startCalendar.get(Calendar.MONTH)
                val startDay = startCalendar.get(Calendar.DAY_OF_MONTH)

                val endYear = endCalendar.get(Calendar.YEAR)
                val endMonth = endCalendar.get(Calendar.MONTH)
                val endDay = endCalendar.get(Calendar.DAY_OF_MONTH)

                // Whole months between the dates, minus one when the end day-of-month is earlier:
                // 2024-01-15 to 2025-01-14 gives 12 + 0 - 1 = 11. Twelve whole months are accepted
                // only up to the same day, so 2025-01-15 passes and 2025-01-31 does not.
                val totalMonths = (endYear - startYear) * 12 + (endMonth - startMonth) +
                    if (endDay < startDay) -1 else 0

                if (totalMonths < 12 || totalMonths == 12 && endDay == startDay) {
                    it.onTimeSelected(startTime, endTime)
                    // Stops the ad auto-load timer; clearing it lets onStart start a new one when
                    // the dialog is shown again.
                    timer?.cancel()
                    timer = null
                    dismiss()
                } else {
                    CommonUtils.showLongToast("请选择间隔小于12个月时间")
                }
            } else {
                CommonUtils.showLongToast("结束时间应大于开始时间")
            }
        }
    }

    /**
     * Writes the wheels' date into whichever label is selected. If neither label is selected,
     * nothing changes.
     */
    private fun updateSelectedTime() {
        if (findViewById<TextView>(R.id.tv_start_time).isSelected) {
            // Month and day are padded to two digits, so year 2024, month 3, day 5 gives
            // 2024-03-05, the format that onConfirmClick parses.
            startTime ="${findViewById<NumberPicker>(R.id.year).value}-" +
                "${if (findViewById<NumberPicker>(R.id.month).value < 10) "0${findViewById<NumberPicker>(R.id.month).value}" else findViewById<NumberPicker>(R.id.month).value}-" +
                "${if (findViewById<NumberPicker>(R.id.day).value < 10) "0${findViewById<NumberPicker>(R.id.day).value}" else findViewById<NumberPicker>(R.id.day).value}"
            findViewById<TextView>(R.id.tv_start_time).text = startTime
        } else if (findViewById<TextView>(R.id.tv_end_time).isSelected) {
            endTime = "${findViewById<NumberPicker>(R.id.year).value}-" +
                "${if (findViewById<NumberPicker>(R.id.month).value < 10) "0${findViewById<NumberPicker>(R.id.month).value}" else findViewById<NumberPicker>(R.id.month).value}-" +
                "${if (findViewById<NumberPicker>(R.id.day).value < 10) "0${findViewById<NumberPicker>(R.id.day).value}" else findViewById<NumberPicker>(R.id.day).value}"
            findViewById<TextView>(R.id.tv_end_time).text = endTime
        }
    }

    /**
     * Receives start and end as yyyy-MM-dd strings, and only after the order check and the
     * 12-month check pass.
     */
    interface OnTimeSelectedListener {
        fun onTimeSelected(startTime: String, endTime: String)
    }
}
