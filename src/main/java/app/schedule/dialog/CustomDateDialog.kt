/*
 * Shows a bottom-anchored, full-width dialog where the user picks a unit (minutes, hours or days)
 * with a radio group and a count with a number wheel, then reports the choice through callback.
 * onCreate binds the views, pre-checks the unit given by type and sets the wheel to count within
 * that unit's range. Only after that does it attach the radio listener, which hands each later
 * unit change to selectUnit. selectUnit keeps each radio's isSelected flag and typeface in step
 * with the checked one and resets the wheel. The confirm button reads those isSelected flags to
 * decide which unit code to pass on.
 */
package app.schedule.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.shawnlin.numberpicker.NumberPicker
import com.zj.camera.pictorial.R

/**
 * Picks a count in one of three units. Type 1 is minutes, 2 is hours and 3 is days. count is the
 * wheel's starting value in that unit.
 */
class CustomDateDialog(context: Activity?, val type: Int, val count: Int) :
    Dialog(context!!, R.style.MyDialogStyleBottom) {

    lateinit var radioGroup: RadioGroup
    lateinit var minutesRadio: RadioButton
    lateinit var hourRadio: RadioButton
    lateinit var dayRadio: RadioButton
    lateinit var numberPicker: NumberPicker
    /**
     * Receives the result; set it before the user taps a button, since with a null callback both
     * buttons just close the dialog.
     */
    var callback: PrefsUtil? = null

    /**
     * cancel is called from the cancel button; confirm gets the unit code 1, 2 or 3 and the
     * wheel's current value, e.g. hours with the wheel at 5 gives confirm(2, 5).
     */
    interface PrefsUtil {
        fun cancel()
        fun confirm(type: Int, value: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_custom_date)
        setCanceledOnTouchOutside(false) // 点击外部不可取消
        setCancelable(false) // 按钮点击外部和按返回键都不可关闭
        // Sizes the window to span the screen width at the bottom, only as tall as its content.
        window!!.let {
            val attributes = it.attributes
            attributes.gravity = Gravity.BOTTOM
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        radioGroup = findViewById(R.id.radio_group)
        minutesRadio = findViewById(R.id.custom_date_minutes)
        hourRadio = findViewById(R.id.custom_date_hour)
        dayRadio = findViewById(R.id.custom_date_day)
        numberPicker = findViewById(R.id.number_picker)

        // 点击事件处理
        findViewById<View>(R.id.custom_date_cancel).setOnClickListener(ButtonClickListener())
        findViewById<View>(R.id.custom_date_confirm).setOnClickListener(ButtonClickListener())

        // Ranges are 1..59 minutes, 1..23 hours and 1..365 days, and count goes straight onto the
        // wheel, so type 1 with count 30 opens at 30. A type outside 1..3 checks and selects no
        // radio, so confirm reports nothing until the user picks a unit.
        when (type) {
            1 -> {
                // isSelected is set along with isChecked because confirm reads isSelected, not the
                // group's checked id.
                minutesRadio.isSelected = true
                minutesRadio.isChecked = true
                minutesRadio.setTypeface(null, Typeface.BOLD)
                hourRadio.setTypeface(null, Typeface.NORMAL)
                dayRadio.setTypeface(null, Typeface.NORMAL)

                numberPicker.maxValue = 59
                numberPicker.minValue = 1
                numberPicker.value = count
            }
            2 -> {
                hourRadio.isSelected = true
                hourRadio.isChecked = true
                minutesRadio.setTypeface(null, Typeface.NORMAL)
                hourRadio.setTypeface(null, Typeface.BOLD)
                dayRadio.setTypeface(null, Typeface.NORMAL)

                numberPicker.maxValue = 23
                numberPicker.minValue = 1
                numberPicker.value = count
            }
            3 -> {
                dayRadio.isSelected = true
                dayRadio.isChecked = true
                minutesRadio.setTypeface(null, Typeface.NORMAL)
                hourRadio.setTypeface(null, Typeface.NORMAL)
                dayRadio.setTypeface(null, Typeface.BOLD)

                numberPicker.maxValue = 365
                numberPicker.minValue = 1
                numberPicker.value = count
            }
        }

        // This listener is registered after the starting unit is checked, so that initial check
        // does not reach selectUnit and reset the wheel to 1.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Each branch passes exactly one true flag and one bold typeface, so only one
                // radio stays selected for confirm to find.
                R.id.custom_date_minutes -> {
                    selectUnit(
                        minutesChecked = true,
                        hourChecked = false,
                        dayChecked = false,
                        minutesTypeface = Typeface.BOLD,
                        hourTypeface = Typeface.NORMAL,
                        dayTypeface = Typeface.NORMAL,
                        numWheelMaxValue = 59
                    )
                }
                R.id.custom_date_hour -> {
                    selectUnit(
                        minutesChecked = false,
                        hourChecked = true,
                        dayChecked = false,
                        minutesTypeface = Typeface.NORMAL,
                        hourTypeface = Typeface.BOLD,
                        dayTypeface = Typeface.NORMAL,
                        numWheelMaxValue = 23
                    )
                }
                R.id.custom_date_day -> {
                    selectUnit(
                        minutesChecked = false,
                        hourChecked = false,
                        dayChecked = true,
                        minutesTypeface = Typeface.NORMAL,
                        hourTypeface = Typeface.NORMAL,
                        dayTypeface = Typeface.BOLD,
                        numWheelMaxValue = 365
                    )
                }
            }
        }
    }

    /**
     * Mirrors the checked radio into isSelected and bold text.
     */
    fun selectUnit(
        minutesChecked: Boolean,
        hourChecked: Boolean,
        dayChecked: Boolean,
        minutesTypeface: Int,
        hourTypeface: Int,
        dayTypeface: Int,
        numWheelMaxValue: Int,
    ) {
        // Looks the radios up again by id; these are the same views held in the fields bound in
        // onCreate.
        findViewById<RadioButton>(R.id.custom_date_minutes).isSelected = minutesChecked
        findViewById<RadioButton>(R.id.custom_date_hour).isSelected = hourChecked
        findViewById<RadioButton>(R.id.custom_date_day).isSelected = dayChecked

        findViewById<RadioButton>(R.id.custom_date_minutes).setTypeface(null, minutesTypeface)
        findViewById<RadioButton>(R.id.custom_date_hour).setTypeface(null, hourTypeface)
        findViewById<RadioButton>(R.id.custom_date_day).setTypeface(null, dayTypeface)

        // The wheel is reset to 1 on every unit change rather than kept, e.g. 30 minutes switched
        // to hours becomes 1 hour, and 200 days switched to minutes becomes 1 minute.
        numberPicker.maxValue = numWheelMaxValue
        numberPicker.minValue = 1
        numberPicker.value = 1
    }

    /**
     * One instance is attached to each button, and v.id tells which one was tapped.
     */
    inner class ButtonClickListener : View.OnClickListener {
        @SuppressLint("NonConstantResourceId")
        override fun onClick(v: View) {
            when (v.id) {
                R.id.custom_date_cancel -> {
                    callback?.cancel()
                    dismiss()
                }
                R.id.custom_date_confirm -> {
                    if (callback != null) {
                        // The unit is taken from the isSelected flags set in onCreate and
                        // selectUnit. With no callback, confirm just closes the dialog.
                        if (findViewById<RadioButton>(R.id.custom_date_minutes).isSelected
                        ) {
                            callback!!.confirm(1, numberPicker.value)
                        } else if (findViewById<RadioButton>(R.id.custom_date_hour).isSelected
                        ) {
                            callback!!.confirm(2, numberPicker.value)
                        } else if (findViewById<RadioButton>(R.id.custom_date_day).isSelected
                        ) {
                            callback!!.confirm(3, numberPicker.value)
                        }
                    }
                    // Dismisses even when no unit flag is set, in which case confirm is never
                    // called.
                    dismiss()
                }
            }
        }
    }
}
