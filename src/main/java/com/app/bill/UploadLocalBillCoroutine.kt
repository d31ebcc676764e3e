package com.app.bill

import com.app.bill.bean.LocalBillCommitBean
import com.melvetia.http.ApiResponse
import com.melvetia.http.RetrofitServiceHolder
import com.google.gson.Gson
import java.util.ArrayList

/**
 * On success, clears the stored local bill list, resets the saving and loading flags and reloads
 * the list; an exception is shown as a toast.
 */
suspend fun BillFragment.uploadLocalBillCoroutine(bean: LocalBillCommitBean) {
    try {
        val resp: ApiResponse<List<Any>> = RetrofitServiceHolder(2).service.uploadLocalBill(bean)
        if (resp.code == 200) {
            showShortToast("本地数据上传成功")
            val billlist = ArrayList<Any>()
            if (billlist.isEmpty()) {
                putValue("billInfoList", "")
            } else {
                putValue("billInfoList", Gson().toJson(billlist))
            }
            isSavingLocalBill = false
            isLoading = false
            refreshList()
        } else {
            // A login-required code navigates away without showing the server message.
            if (requireLogin(resp.code, resp.message)) {
                navigateToLogin()
                return
            }
            showShortToast(resp.message)
        }
    } catch (exception: Exception) {
        showShortToast(exception.toString())
    }
}
