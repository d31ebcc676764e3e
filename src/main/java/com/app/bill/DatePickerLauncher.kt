/*
 * Handles the date field click by calling AdHelper.showDoubleInterstitial and, inside its
 * callback, showing the activity's shared date picker dialog.
 */
package com.app.bill

import android.widget.TextView
import ad.luck.support.AdHelper
import app.ui.datepicker.DatePickerDialog
import common.ui.util.ActionCallback
import com.zj.camera.pictorial.R

class DatePickerLauncher(private val activity: AccountCalcActivity) :
    ActionCallback.ActionListener {

    override fun onEventClick() {
        AdHelper.showDoubleInterstitial(activity, "add_account_time") {
            // The dialog is created once and reused
            if (activity.datePickerDialog == null) {
                activity.datePickerDialog = DatePickerDialog(activity, true, true)

            }
            // The listener is replaced on every click, so only the latest one writes back.
            activity.datePickerDialog!!.listener = object :
                DatePickerDialog.OnDateSetListener {
                override fun onDateSet(year: Int, month: Int, day: Int) {
                    activity.findViewById<TextView>(R.id.tv_time)
                        .setText(year.toString() + "-" + (if (month < 10) "0$month" else month) + "-" + (if (day < 10) "0$day" else day))
                    activity.selectedDate = year.toString() + "-" + (if (month < 10) "0$month" else month) + "-" + (if (day < 10) "0$day" else day)
                }
            }
            activity.datePickerDialog!!.show()
        }
    }
}
