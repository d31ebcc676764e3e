/*
 * Sends an edited bill to the server's update endpoint and applies the result to the
 * AccountCalcActivity, without posting any EventBus event. The suspend execute must run in a
 * coroutine and dismisses the loading indicator on every path. On code 200 it shows a toast. With
 * type 2 it then returns the bill and finishes; otherwise it resets the remark, date and category
 * display. Other codes route to login or show the server message.
 */
package com.app.bill

import android.widget.ImageView
import android.widget.TextView
import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils
import com.app.account.bill.model.BillItem2
import com.melvetia.http.RetrofitServiceHolder
import com.zj.camera.pictorial.R
import java.text.SimpleDateFormat
import java.util.Calendar

class BillEditTask(private val billBean: BillItem2, private val activity:AccountCalcActivity,private val type: Int) {

    suspend fun execute() {
        try {
            val response = RetrofitServiceHolder(2).service.updateBill(billBean)
            activity.dismissLoading()
            if (response.code == 200) {
                CommonUtils.showShortToast("修改成功")
                if (type == 2) {
                    // The bill is added to the activity's own launch intent, which setResult hands
                    // back with code 100, so the caller gets the launch extras plus
                    // singleBillBean.
                    activity.intent.putExtra("singleBillBean", billBean)
                    activity.setResult(100, activity.intent);
                    activity.finish()
                }else{
                    activity.findViewById<TextView>(R.id.tv_remark).setText("")
                    val calendar = Calendar.getInstance()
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
