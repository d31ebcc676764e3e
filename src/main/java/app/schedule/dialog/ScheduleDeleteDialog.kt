/*
 * Shows a modal dialog that asks the user to confirm a delete. deleteAll decides whether extra
 * content and a checkbox row are shown and whether submit starts out disabled. Submit calls
 * listener.onConfirm and then dismisses. Both cancel views only dismiss. Each closing path cancels
 * and clears the timer that onCreate created and passed to AdHelper.
 */
package app.schedule.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import ad.luck.support.AdHelper
import com.zj.camera.pictorial.R
import java.util.Timer

/**
 * deleteAll is fixed at construction. onCreate reads it once to set visibility and the starting
 * enabled state of submit, and the click handler reads it again.
 */
class ScheduleDeleteDialog(
    var activity: Activity?,
    val deleteAll: Boolean,
) : Dialog(activity!!, R.style.AlertDialogStyle) {

    var timer: Timer? = null

    /**
     * Must be set before submit is pressed. While it is null, submit does nothing and the dialog
     * stays open.
     */
    var listener: OnConfirm? = null

    var submitButton: TextView? = null

    var confirmCheckBox: CheckBox? = null

    interface OnConfirm {
        fun onConfirm()
    }

    inner class ClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.schedule_delete_submit -> {
                    // A local copy is taken because a mutable property cannot be smart-cast, which
                    // lets the null check below cover the calls that follow.
                    val listener = listener
                    if (listener != null) {
                        if (deleteAll) {
                            listener.onConfirm()
                            timer?.cancel()
                            timer = null
                            dismiss()
                        } else {
                            listener.onConfirm()
                            timer?.cancel()
                            timer = null
                            dismiss()
                        }
                    }
                }

                // Both cancel views share one path: stop the timer and dismiss, without calling
                // the listener.
                R.id.cancel_submit, R.id.schedule_delete_cancel -> {
                    timer?.cancel()
                    timer = null
                    dismiss()
                }
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_schedule_delete)
        setCanceledOnTouchOutside(false)
        // Touching outside and pressing back both fail to close the dialog, so the timer is only
        // cleaned up through the click handler.
        setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER
        if (timer == null) {
            timer = Timer()
            AdHelper.startAutoLoadNative(activity as Activity, findViewById<FrameLayout>(R.id.fl_container), timer, 1)
        }
        confirmCheckBox = findViewById(R.id.confirmCheckBox)
        submitButton = findViewById(R.id.schedule_delete_submit)
        findViewById<View>(R.id.schedule_delete_cancel).setOnClickListener(ClickListener())
        findViewById<View>(R.id.cancel_submit).setOnClickListener(ClickListener())
        findViewById<View>(R.id.schedule_delete_submit).setOnClickListener(ClickListener())
        // In deleteAll mode, submit stays disabled until the confirm checkbox is checked.
        // Otherwise the extra views are hidden and submit is enabled right away.
        if (deleteAll) {
            findViewById<TextView>(R.id.schedule_delete_content).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.schedule_delete_tip_switch_all).visibility = View.VISIBLE
            if (submitButton != null) submitButton!!.isEnabled = false
        } else {
            findViewById<TextView>(R.id.schedule_delete_content).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.schedule_delete_tip_switch_all).visibility = View.GONE
            if (submitButton != null) submitButton!!.isEnabled = true
        }
        // Enabled always follows the checkbox, so unchecking it disables submit again.
        confirmCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            updateSubmitEnabled(isChecked)
        }
    }

    /**
     * Finds the button by id instead of using the submitButton field. Both refer to the same view
     * id.
     */
    private fun updateSubmitEnabled(isEnabled: Boolean) {
        findViewById<TextView>(R.id.schedule_delete_submit).isEnabled = isEnabled
    }
}
