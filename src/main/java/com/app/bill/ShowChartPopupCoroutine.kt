/*
 * Fetches chart data for the bill with the given request, and when the result is non-empty fills
 * the popup's date with the first item's billDate and its amount with dataY. It then places
 * popupWindow on screen relative to the line chart's top-left corner, with x and y as offsets
 * within the chart. Unless isDrag is set, the popup is dismissed after two seconds. A non-200 code
 * sends the user to login or shows the message, and any exception is shown as a toast.
 */
package com.app.bill

import com.melvetia.http.ApiResponse
import com.melvetia.http.RetrofitServiceHolder
import com.app.account.bill.model.BillItem2
import com.github.mikephil.charting.charts.LineChart
import com.zj.camera.pictorial.R
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.TextView

suspend fun BillFragment.showChartPopupCoroutine(requestMap: Map<String, Any>, tvDate: TextView, tvAmount: TextView, dataY: String, x: Int, v: View, y: Int, isDrag: Boolean) {
    try {
        val resp: ApiResponse<List<BillItem2>> = RetrofitServiceHolder(2).service.fetchBillChart(requestMap)
        if (resp.code == 200) {
            if (resp.data != null && (resp.data as List<BillItem2>).size > 0) {
                tvDate.text = (resp.data as List<BillItem2>)[0].billDate
                tvAmount.text = dataY
                val dm = DisplayMetrics()
                @Suppress("DEPRECATION")
                requireActivity().windowManager.defaultDisplay.getMetrics(dm)
                val screenWidth = dm.widthPixels
                val location = IntArray(2)
                requireView().findViewById<LineChart>(R.id.line_chart).getLocationOnScreen(location)
                val pointY = location[1] // y坐标不变
                // 获取popupWindow宽度
                popupWindow!!.contentView.measure(0, 0)
                // 获取Xoff
                val ph = popupWindow!!.contentView.measuredHeight
                val pw = popupWindow!!.contentView.measuredWidth
                val xOff = toPx(21f)
                // The popup's left edge goes at the touch point minus 10 px when its width would
                // pass the screen's right edge.
                if (x + pw > screenWidth) {
                    popupWindow!!.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + x - 10, location[1] + y - ph)
                } else if (x + xOff - pw / 2 < 0) {
                    // Here the left edge comes out as location[0] - 10 - xOff, because the x terms
                    // cancel.
                    popupWindow!!.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + x - 10 - (x + xOff), location[1] + y - ph)
                } else {
                    // The popup is centred on x and then moved 10 px left; subtracting ph puts its
                    // bottom at the touch y.
                    popupWindow!!.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + x - 10 - pw / 2, location[1] + y - ph)
                }
                // 2 秒 消失
                if (!isDrag) {
                    v.postDelayed({
                        // The popup is checked again when the delay ends, since it may have been
                        // cleared or closed during those two seconds.
                        if (popupWindow != null) {
                            if (popupWindow!!.isShowing) {
                                popupWindow!!.dismiss()
                            }
                        }
                    }, 2000)
                }
            }
        } else {
            // A login-required code returns before the toast, so the message is not shown.
            if (requireLogin(resp.code, resp.message)) {
                navigateToLogin()
                return
            }
            showShortToast(resp.message)
        }
    } catch (e: Exception) {
        showShortToast(e.toString())
    }
}
