/*
 * Shows a confirmation dialog with cancel, submit and create-label buttons. The back key and
 * outside touches are disabled, so a button press is the only way to close it. On creation it
 * starts a Timer-driven native ad load into fl_container. Each button path cancels and clears that
 * timer before dismissing, and submit and the label call onConfirm first.
 */
package app.schedule.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.zj.camera.pictorial.R
import java.util.Timer
import ad.luck.support.AdHelper

/**
 * The activity!! in the superclass call throws if null is passed, even though the property stays
 * nullable afterwards.
 */
class ScheduleOptionDialog(var activity: Activity?) : Dialog(activity!!, R.style.ShareDialog) {

    var callback: Callback2? = null
    private var timer: Timer? = null

    interface Callback2 {
        fun onConfirm()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_schedule_option)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER
        findViewById<View>(R.id.schedule_option_cancel).setOnClickListener(ButtonClickListener())
        findViewById<View>(R.id.schedule_option_submit).setOnClickListener(ButtonClickListener())
        findViewById<View>(R.id.tv_create_label).setOnClickListener(ButtonClickListener())
        // The null check stops a second Timer from being started while one is still held.
        if (timer == null){
            timer = Timer()
            activity?.let {
                AdHelper.startAutoLoadNative(
                    it, findViewById(R.id.fl_container), timer!!, 1
                )
            }
        }
    }


    inner class ButtonClickListener:View.OnClickListener{
        override fun onClick(view: View) {
            when (view.id) {
                // Cancel only closes the dialog and never reaches the callback.
                R.id.schedule_option_cancel ->{
                    this@ScheduleOptionDialog.timer?.cancel()
                    this@ScheduleOptionDialog.timer = null
                    this@ScheduleOptionDialog.dismiss()
                }
                // Submit and the label call onConfirm. The dialog is dismissed even when no
                // callback is set.
                R.id.schedule_option_submit,
                R.id.tv_create_label -> {
                    // If onConfirm throws, the timer is not cancelled and the dialog stays open.
                    this@ScheduleOptionDialog.callback?.onConfirm()
                    this@ScheduleOptionDialog.timer?.cancel()
                    this@ScheduleOptionDialog.timer = null
                    this@ScheduleOptionDialog.dismiss()
                }
            }
        }

    }
}
