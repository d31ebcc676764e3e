/*
 * Shows a confirmation dialog whose tip text is one of two fixed strings picked by clearMarks. The
 * submit button is enabled only while the checkbox is ticked. On creation it starts a Timer-driven
 * native ad load into fy_schedule_repeat. Both buttons pass clearMarks unchanged to the callback,
 * then cancel the timer and dismiss.
 */
package app.schedule.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.zj.camera.pictorial.R
import java.util.Timer
import ad.luck.support.AdHelper

class ScheduleRepeatDialog(context: Activity, private val clearMarks: Boolean) : Dialog(context, R.style.ShareDialog) {

    private var timer: Timer? = null
    var callback: Callback2? = null
    /**
     * Kept as an Activity because the ad loader is given this value, not the dialog's own context.
     */
    private var activity: Activity = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_schedule_repeat)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER
        findViewById<View>(R.id.schedule_repeat_cancel).setOnClickListener(ButtonClickListener())
        findViewById<View>(R.id.schedule_repeat_submit).setOnClickListener(ButtonClickListener())
        if (clearMarks)findViewById<TextView>(R.id.schedule_repeat_tip).text =
            "取消全部标记完成"
        else
            findViewById<TextView>(R.id.schedule_repeat_tip).text = "全部标记完成"
        // The safe call skips the listener when the layout has no such checkbox. The submit button
        // then keeps whatever enabled state the layout gives it.
        findViewById<CheckBox>(R.id.schedule_repeat_check)?.setOnCheckedChangeListener { v, b ->
            onRepeatCheckChanged(
                v,
                b
            )
        }
        if (timer == null){
            timer = Timer()
            AdHelper.startAutoLoadNative(
                activity, findViewById(R.id.fy_schedule_repeat), timer!!, 1
            )
        }
    }

    private fun onRepeatCheckChanged(compoundButton: CompoundButton, check: Boolean) {
        findViewById<TextView>(R.id.schedule_repeat_submit).isEnabled = check
    }

    interface Callback2 {
        fun submit(clearMarks: Boolean)
        fun cancel(clearMarks: Boolean)
    }

    inner class ButtonClickListener: View.OnClickListener{
        override fun onClick(view: View) {
            when (view.id) {
                // With no callback set, a click does nothing. The timer keeps running, and because
                // back and outside touches were disabled, the dialog stays open.
                R.id.schedule_repeat_cancel -> {
                    this@ScheduleRepeatDialog.callback?.let {
                        it.cancel(clearMarks)
                        this@ScheduleRepeatDialog.timer?.cancel()
                        this@ScheduleRepeatDialog.timer = null
                        this@ScheduleRepeatDialog.dismiss()
                    }
                }
                // Reached only while the submit view is enabled, which the checkbox controls.
                R.id.schedule_repeat_submit -> {
                    this@ScheduleRepeatDialog.callback?.let {
                        it.submit(clearMarks)
                        this@ScheduleRepeatDialog.timer?.cancel()
                        this@ScheduleRepeatDialog.timer = null
                        this@ScheduleRepeatDialog.dismiss()
                    }
                }
            }
        }
    }
}
