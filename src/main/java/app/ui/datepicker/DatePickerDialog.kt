/*
 * Shows a date-picking dialog with a year wheel, an optional month wheel and an optional day
 * wheel, and passes the chosen values to an OnDateSetListener on confirm. initViews sets up the
 * year wheel, then setupMonthPicker, which calls setupDayPicker only when the month wheel is
 * shown. Each wheel's listener compares its new value with the value it had when the dialog opened
 * and shows or hides the back-to-today button. A Timer drives native ad loading into fy_time1; it
 * is created while null and cancelled and cleared on stop or confirm.
 */
package app.ui.datepicker

import android.animation.AnimatorSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.shawnlin.numberpicker.NumberPicker
import com.zj.camera.pictorial.R

import java.util.Calendar
import java.util.Timer

import ad.luck.support.AdHelper

import app.ui.dialog.permission.BaseDialog

class DatePickerDialog(
    val activity: FragmentActivity,
    private val showMonth: Boolean,
    private val showDay: Boolean
) : BaseDialog(activity) {

    /**
     * Called only from the confirm button; when null, confirm just closes the dialog.
     */
    var listener: OnDateSetListener? = null
    /**
     * The year, month and day at opening; each listener compares its wheel against one of these.
     */
    private var currentYear = 0
    private var currentMonth = 0
    private var currentDay = 0
    private var timer: Timer? = null

    override fun getLayoutId(): Int = R.layout.dialog_date_picker

    override fun getEnterAnimator(): AnimatorSet? = null

    override fun getExitAnimator(): AnimatorSet? = null

    override fun getHeightRatio(): Float = 0.8f

    // However the dialog closes (confirm, back, a touch outside), the ad auto-load timer stops;
    // showing it again starts a new one.
    override fun onStart() {
        super.onStart()
        if (timer == null) {
            timer = Timer()
            AdHelper.startAutoLoadNative(activity, findViewById<FrameLayout>(R.id.fy_time1), timer!!, 1)
        }
    }

    override fun onStop() {
        super.onStop()
        timer?.cancel()
        timer = null
    }

    override fun initViews() {

        // Whichever of initViews and onStart runs first creates the timer; the null check keeps
        // the other from starting a second one.
        if (timer == null) {
            timer = Timer()
            AdHelper.startAutoLoadNative(
                activity, findViewById<FrameLayout>(R.id.fy_time1), timer!!, 1
            )
        }

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        val calendar = Calendar.getInstance()
        val yearNow = calendar.get(Calendar.YEAR) // 实际年份

        // 设置年份范围（当前年份前20年到后50年）
        val minYear = yearNow - 20
        // The wheel holds 20 past years, the current year and 50 future years, 71 entries in all.
        val maxYear = yearNow + 50

        // 初始化年份选择器
        findViewById<NumberPicker>(R.id.year).apply {
            minValue = minYear
            maxValue = maxYear
            wheelItemCount = 3
            setSelectedTextColor(activity.resources.getColor(R.color.hx_C3793A))
            setDividerColor(activity.resources.getColor(R.color.hx_E9C4A2))
            // One label per value in minYear..maxYear, so the array length matches the wheel
            // range.
            displayedValues = (minYear..maxYear).map { "${it}年" }.toTypedArray()
            // 直接设置选中值为实际年份
            value = yearNow
            currentYear = yearNow
            setOnValueChangedListener { _, _, newVal ->
                if (showDay) {
                    // 切换年份时更新每月天数
                    updateDays()
                    // updateDays runs first so the day range fits the newly selected year before
                    // the day is reset to today's day of month.
                    this@DatePickerDialog.findViewById<NumberPicker>(R.id.day).value = calendar.get(Calendar.DAY_OF_MONTH)
                }
                // Visibility depends only on this wheel's value against the opening year.
                setBackCurrentVisible(newVal != currentYear)
            }

        }

        // 初始化月份选择器
        setupMonthPicker(calendar)

        // 回到当前时间按钮
        findViewById<TextView>(R.id.tv_back_current).setOnClickListener {
            // 直接设置为实际年份
            findViewById<NumberPicker>(R.id.year).value = yearNow
            // Calendar.MONTH is zero-based, while the wheel holds 1 to 12.
            findViewById<NumberPicker>(R.id.month).value = calendar.get(Calendar.MONTH) + 1
            if (showDay) {
                // Values set in code fire no listener, so the day range follows the month here.
                updateDays()
                findViewById<NumberPicker>(R.id.day).value = calendar.get(Calendar.DAY_OF_MONTH)
            }
            // The wheels now show today's date, so the button is hidden here directly.
            findViewById<TextView>(R.id.tv_back_current).visibility = View.GONE
        }

        // 确认按钮
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            listener?.onDateSet(
                findViewById<NumberPicker>(R.id.year).value,
                findViewById<NumberPicker>(R.id.month).value,
                findViewById<NumberPicker>(R.id.day).value
            )
            // Cancelled before dismiss, so the timer stops even though onStop also clears it.
            timer?.cancel()
            timer = null
            dismiss()
        }
    }

    // 按所选年月更新天数范围
    private fun updateDays() {
        val calendar = Calendar.getInstance().apply {
            set(Calendar.YEAR, findViewById<NumberPicker>(R.id.year).value)
            set(Calendar.MONTH, findViewById<NumberPicker>(R.id.month).value - 1)
            set(Calendar.DAY_OF_MONTH, 1)
            // roll moves back from day 1 to the month's last day without changing the month, so
            // February of a leap year yields 29.
            roll(Calendar.DATE, -1)
        }
        val maxDays = calendar.get(Calendar.DAY_OF_MONTH)
        // maxValue is set before the labels, so the array of maxDays labels matches the 1..maxDays
        // range.
        findViewById<NumberPicker>(R.id.day).maxValue = maxDays
        findViewById<NumberPicker>(R.id.day).displayedValues = (1..maxDays).map { "${it}日" }.toTypedArray()
    }


    private fun setupMonthPicker(calendar: Calendar) {
        if (showMonth){
            // The back button starts hidden only in this branch.
            findViewById<TextView>(R.id.tv_back_current).visibility = View.GONE
            findViewById<NumberPicker>(R.id.month).apply {
                visibility = View.VISIBLE
                minValue = 1
                maxValue = 12
                displayedValues = (1..12).map { "${it}月" }.toTypedArray()
                wheelItemCount = 3
                setSelectedTextColor(activity.resources.getColor(R.color.hx_C3793A))
                setDividerColor(activity.resources.getColor(R.color.hx_E9C4A2))
                value = calendar.get(Calendar.MONTH) + 1
                currentMonth = calendar.get(Calendar.MONTH) + 1

                setOnValueChangedListener { _, _, newVal ->
                    if (showDay) {
                        // 切换月份时更新天数
                        updateDays()
                        this@DatePickerDialog.findViewById<NumberPicker>(R.id.day).value = calendar.get(Calendar.DAY_OF_MONTH)
                    }
                    setBackCurrentVisible(newVal != currentMonth)
                }
            }

            // 初始化天数选择器
            setupDayPicker(calendar)
        }else{
            // With the month wheel hidden, setupDayPicker is never called, so the day wheel stays
            // unset even when showDay is true.
            findViewById<NumberPicker>(R.id.month).visibility = View.GONE
        }
    }

    private fun setupDayPicker(calendar: Calendar) {
        if (showDay) { // 只有showDay为true时才初始化天数选择器
            findViewById<NumberPicker>(R.id.day).apply {
                visibility = View.VISIBLE
                minValue = 1
                // Reads the year and month wheels, so both must already hold values; initViews
                // sets them before this runs.
                updateDays() // 调用抽离的更新方法
                wheelItemCount = 3
                setSelectedTextColor(activity.resources.getColor(R.color.hx_C3793A))
                setDividerColor(activity.resources.getColor(R.color.hx_E9C4A2))
                // Set after updateDays so that today's day lies inside the new range.
                value = calendar.get(Calendar.DAY_OF_MONTH)
                currentDay = calendar.get(Calendar.DAY_OF_MONTH)

                // A day change only toggles the back button; it never changes the range.
                setOnValueChangedListener { _, _, newVal ->
                    setBackCurrentVisible(newVal != currentDay)
                }
            }
        }
    }


    private fun setBackCurrentVisible(isVisible: Boolean) {
        findViewById<TextView>(R.id.tv_back_current).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * month is 1 to 12 and day is the day of month, both read straight from the wheels.
     */
    interface OnDateSetListener {
        fun onDateSet(year: Int, month: Int, day: Int)
    }
}
