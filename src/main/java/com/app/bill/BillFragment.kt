package com.app.bill

import android.widget.TextView
import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils
import androidx.fragment.app.Fragment
import com.melvetia.http.ApiResponse
import com.melvetia.http.RetrofitServiceHolder
import com.app.account.bill.model.StatisticsData
import com.zj.camera.pictorial.R
import java.math.BigDecimal

class BillFragment : Fragment() {

    /**
     * Loads income statistics. The catch turns any failure, including null data, into a toast.
     */
    private suspend fun requestIntData(json: Map<String, Any>) {
        try {
            val response: ApiResponse<StatisticsData> =
                RetrofitServiceHolder(2).service.getStatistics(json)
            if (response.code == 200) {
                // Reset first so a repeated request recounts instead of adding to the previous
                // total.
                typeIntCount = 0
                requireView().findViewById<TextView>(R.id.tv_amount_in).text =
                    response.data!!.totalAmount
                averageInt = response.data!!.averageAmount
                // Count the types whose amount does not start with "0"
                if (response.data!!.typeStatisticsList != null && response.data!!.typeStatisticsList!!.size > 0) {
                    for (intTypeStatisticsData in response.data!!.typeStatisticsList!!) {
                        // Any amount beginning with "0", such as "0.00" or "0.50", is left out of
                        // the count.
                        if (intTypeStatisticsData.totalAmount.startsWith("0")) {
                            continue
                        } else {
                            typeIntCount++
                        }
                    }
                }

                // Balance is read back from both amount TextViews, so it uses whatever outgoing
                // total is currently shown. Non-numeric text makes BigDecimal throw, which lands
                // in the catch. Converting to Double prints "8.0" for "10" minus "2".
                val aDouble: Double =
                    BigDecimal(requireView().findViewById<TextView>(R.id.tv_amount_in).text.toString()).subtract(
                        BigDecimal(requireView().findViewById<TextView>(R.id.tv_amount_out).text.toString())
                    ).toDouble()
                requireView().findViewById<TextView>(R.id.tv_balance).text =
                    "$aDouble"



                statisticsDataIntList = response.data!!.statisticsDataList!!

                // Tab 2 shows the outgoing series. A null outgoing list throws here and is
                // reported by the catch toast.
                updateStatistics((if(curTab==2)   statisticsDataOutList else statisticsDataIntList)!!)

                typeStatisticsIntList = response.data!!.typeStatisticsList
                updateTypeChart((if(curTab==2) typeStatisticsOutList else typeStatisticsIntList)!!)

                tagsIntList = response.data!!.tagStatisticsList

                refreshTags()
            } else if (AdHelper.isLoginRequired(response.code, response.message)) {
                handleLoginRequired()
            } else {
                CommonUtils.showShortToast(response.message)
            }
        } catch (e: Exception) {
            CommonUtils.showShortToast(e.toString())
        }
    }


    private suspend fun requestOutData(json: Map<String, Any>) {
        try {
            val response: ApiResponse<StatisticsData> =
                RetrofitServiceHolder(2).service.getStatistics(json)
            if (response.code == 200) {
                typeOutCount = 0
                requireView().findViewById<TextView>(R.id.tv_amount_out).text =
                    response.data!!.totalAmount
                averageOut = response.data!!.averageAmount
                // Count the types whose amount does not start with "0"
                if (response.data!!.typeStatisticsList != null && response.data!!.typeStatisticsList!!.size > 0) {
                    for (outTypeStatisticsData in response.data!!.typeStatisticsList!!) {
                        if (outTypeStatisticsData.totalAmount.startsWith("0")) {
                            continue
                        } else {
                            typeOutCount++
                        }
                    }
                }

                statisticsDataOutList = response.data!!.statisticsDataList!!
                typeStatisticsOutList = response.data!!.typeStatisticsList
                tagsOutList = response.data!!.tagStatisticsList

                refreshOutData()

            } else if (AdHelper.isLoginRequired(response.code, response.message)) {
                handleLoginRequired()
            } else {
                // Unlike the income request, the outgoing view is refreshed on failures too, using
                // the outgoing lists already held.
                refreshOutData()
                CommonUtils.showShortToast(response.message)
            }
        } catch (e: Exception) {
            refreshOutData()
            CommonUtils.showShortToast(e.toString())
        }
    }

}
