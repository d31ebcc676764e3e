/*
 * Deletes one day bill by id and handles the reply the same way as DeleteBillTask: a success toast
 * and list refresh on code 200, login for a login-required reply, and otherwise the server message
 * as a toast.
 */
package com.app.bill

import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils
import com.melvetia.http.RetrofitServiceHolder

class DeleteDayBillTask(
    private val dayBillId: Long,
    private val fragment: BillFragment,
) {
    suspend fun run() {
        try {
            val response = RetrofitServiceHolder(2).service.deleteDayBill(dayBillId)
            if (response.code == 200) {
                CommonUtils.showShortToast("删除成功")
                // Deleting a day bill also clears the bill flag, so both lists are marked unloaded
                // before refreshList.
                fragment.isBillLoaded = false
                fragment.isDayBillLoaded = false
                fragment.refreshList()
            } else if (AdHelper.isLoginRequired(response.code, response.message)) {
                fragment.navigateToLogin()
            } else {
                CommonUtils.showShortToast(response.message)
            }
        } catch (e: Exception) {
            CommonUtils.showShortToast(e.toString())
        }
    }
}
