/*
 * Deletes one bill by id through the HTTP service and reports the result on the given
 * BillFragment. Code 200 shows a success toast and refreshes its lists, a login-required reply
 * opens login, and any other reply shows the server message as a toast.
 */
package com.app.bill

import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils
import com.melvetia.http.RetrofitServiceHolder

class DeleteBillTask(
    private val billId: Long,
    private val fragment: BillFragment,
) {
    suspend fun run() {
        try {
            val response = RetrofitServiceHolder(2).service.deleteBill(billId)
            if (response.code == 200) {
                CommonUtils.showShortToast("删除成功")
                // Both loaded flags are cleared before refreshList, so neither list counts as
                // loaded when it runs.
                fragment.isBillLoaded = false
                fragment.isDayBillLoaded = false
                fragment.refreshList()
            } else if (AdHelper.isLoginRequired(response.code, response.message)) {
                fragment.navigateToLogin()
            } else {
                CommonUtils.showShortToast(response.message)
            }
        } catch (e: Exception) {
            // Any exception thrown by the request or by the handling above is shown as a toast of
            // its text.
            CommonUtils.showShortToast(e.toString())
        }
    }
}
