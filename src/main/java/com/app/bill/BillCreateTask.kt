/*
 * Sends a new bill to the server through a Retrofit service and applies the result to the calling
 * AccountCalcActivity. execute is a suspend function, so it must run inside a coroutine, and it
 * dismisses the activity's loading indicator on every path: success, error code or thrown
 * exception. On success it posts a BillChangedEvent on the default EventBus. With type 2 it then
 * closes the activity; otherwise it resets the entry form to today's date and the first bill
 * category. Other codes either send the user to login or show the server message as a toast.
 */
package com.app.bill

import android.widget.ImageView
import android.widget.TextView
import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils
import com.app.account.bill.model.BillChangedEvent
import com.app.account.bill.model.BillItem2
import com.melvetia.http.RetrofitServiceHolder
import com.zj.camera.pictorial.R
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar

class BillCreateTask(private val billBean: BillItem2, private val activity:AccountCalcActivity,private val type: Int) {

    suspend fun execute() {
        try {
            val response = RetrofitServiceHolder(2).service.createBill(billBean)
            activity.dismissLoading()
            // Only code 200 counts as success; every other value, including other 2xx codes, takes
            // the else branch.
            if (response.code == 200) {
                EventBus.getDefault().post(BillChangedEvent(100))
                if (type == 2) {
                    activity.finish()
                }else{
                    // Clear the form so another bill can be entered
                    activity.billId=-1
                    activity.findViewById<TextView>(R.id.tv_remark).setText("")
                    activity.billId=-1
                    activity.remark=""
                    activity.tagName=""
                    activity.amountInput=""
                    val calendar = Calendar.getInstance()
                    // Gives the same zero-padded year-month-day form that DatePickerLauncher
                    // writes, so both sources of selectedDate agree.
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                    val formattedDate = dateFormat.format(calendar.time)
                    activity.findViewById<TextView>(R.id.tv_time).setText(formattedDate)
                    activity.selectedDate=formattedDate

                    activity.findViewById<ImageView>(R.id.iv_bill_label)
                        .setImageResource(activity.billItems[0].billIconSelect)
                    activity.findViewById<TextView>(R.id.tv_bill_name)
                        .setText(activity.billItems[0].billName)
                    activity.findViewById<TextView>(R.id.tv_bill_amount).setText("0")
                }
            }else{
                if (AdHelper.isLoginRequired(response.code, response.message)) {
                    AccountCalcActivity.navigateToLogin(activity)
                } else {
                    CommonUtils.showShortToast(response.message)
                }
            }
        }catch ( e:Exception){
            activity.dismissLoading()
            CommonUtils.showShortToast(e.toString())
        }
    }

}
