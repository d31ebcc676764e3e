/*
 * Deletes one row of the bill list shown by BillFragment, either a whole day or a single entry,
 * chosen by which field the row at `position` carries. For users who are not logged in, it edits
 * the JSON list stored under "billInfoList" through CommonUtils. It finds the month group, removes
 * the day or entry, subtracts the amounts from the totals, writes the list back and makes the
 * fragment refresh. For logged-in users it starts a server delete task in a coroutine instead, or
 * only shows a short toast when there is no network.
 */
package com.app.bill

import android.text.TextUtils
import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils
import com.app.bill.model.DailyBillGroup
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.math.BigDecimal

/**
 * `position` indexes `fragment.billItems` when the action is invoked, not when it is built, so the
 * list must still hold that index at that time.
 */
internal class BillDeleteAction(
    private val fragment: BillFragment,
    private val position: Int,
) : () -> Unit {

    override fun invoke() {
        // The analytics event is sent before any check, so it is counted even when the delete
        // later stops for lack of network.
        MobclickAgent.onEvent(fragment.activity, "deleteBill")
        val item = fragment.billItems[position]
        val dailyBillDetail = item.dailyBillDetail
        // A row with `dailyBillDetail` stands for a whole day; any other row must carry
        // `userAccountBook`, which is asserted non-null further down.
        if (dailyBillDetail != null) {
            val dailyBillId = dailyBillDetail.id
            if (!AdHelper.isLoggedIn()) {
                // Remove the day from the locally stored bill list and subtract its amounts from the month totals
                val sharedPreferencesString =
                    CommonUtils.getMmkvString("billInfoList")
                // A missing or empty stored string gives an empty list; otherwise the JSON is read
                // back as a list of DailyBillGroup.
                val list: ArrayList<DailyBillGroup> =
                    if (TextUtils.isEmpty(sharedPreferencesString)) {
                        java.util.ArrayList()
                    } else {
                        Gson().fromJson(
                            sharedPreferencesString,
                            object : TypeToken<ArrayList<DailyBillGroup>>() {}.type
                        )
                    }
                // `isFlag` limits the removal to the first matching day, even if several month
                // groups share the same date string.
                var isFlag = false
                for (bill in list) {
                    // The month key is `yearPrefix`, a dash and the month padded to two digits:
                    // month 3 gives "-03" and month 11 gives "-11". `month` must be non-null or
                    // `!!` throws.
                    if (
                        "${fragment.yearPrefix}-${
                            if (fragment.month!! < 10) "0${fragment.month}" else fragment.month.toString()
                        }"
                        == bill.date && !isFlag
                    ) {
                        val jzHomeBillBean = bill.jZHomeBillBean!!
                        val dailyBillDetailList = jzHomeBillBean.dailyBillDetailList
                        var totalIncome = jzHomeBillBean.totalIncomeAmount
                        var totalExpenditure = jzHomeBillBean.totalExpenditureAmount
                        for (detail in dailyBillDetailList!!) {
                            if (detail.id == dailyBillId && !isFlag) {
                                val income = detail.incomeAmount
                                val expenditure = detail.expenditureAmount
                                // Totals are kept as decimal strings. For example, month income
                                // "100.50" minus day income "20.25" gives "80.25". A non-numeric
                                // string makes BigDecimal throw NumberFormatException.
                                totalIncome = BigDecimal(totalIncome)
                                    .subtract(BigDecimal(income)).toString()
                                jzHomeBillBean.totalIncomeAmount = totalIncome
                                totalExpenditure = BigDecimal(totalExpenditure)
                                    .subtract(BigDecimal(expenditure)).toString()
                                jzHomeBillBean.totalExpenditureAmount = totalExpenditure
                                // Leaving the loop right after `remove` keeps the for-each
                                // iterator from advancing over the changed list.
                                dailyBillDetailList.remove(detail)
                                isFlag = true
                                break
                            }
                        }
                    }
                }
                // A month group stays stored even when its day list becomes empty; an empty string
                // is written only when the stored list was already empty.
                if (list.isEmpty()) {
                    CommonUtils.putValue("billInfoList", "")
                } else {
                    val sp = Gson().toJson(list)
                    CommonUtils.putValue("billInfoList", sp)
                }
                // Daily mode is cleared before `refreshList`, so the refresh runs with it off.
                fragment.isDailyMode = false
                fragment.refreshList()
            } else {
                // Logged-in users delete on the server. The task runs in a new Main-dispatcher
                // scope that is not tied to the fragment, and its Job is kept in `dayDeleteJob` so
                // the fragment holds a handle to it.
                if (CommonUtils.isNetworkAvailable()) {
                    fragment.dayDeleteJob = CoroutineScope(Dispatchers.Main).launch { DeleteDayBillTask(dailyBillId, fragment).run() }
                } else {
                    CommonUtils.showShortToast("网络连接失败")
                }
            }
        } else {
            // This is the single-entry row. Its `dailyBillId` names the day that holds the entry,
            // so the day is found first and then the entry inside it.
            val userAccountBook = item.userAccountBook!!
            val billId = userAccountBook.id
            val accountDailyBillId = userAccountBook.dailyBillId
            val amount = userAccountBook.billAmount
            val type = userAccountBook.billTypeName
            if (!AdHelper.isLoggedIn()) {
                // Remove the single entry from the locally stored bill list and adjust the day and month totals
                val sharedPreferencesString =
                    CommonUtils.getMmkvString("billInfoList")
                val list: ArrayList<DailyBillGroup>
                list = if (TextUtils.isEmpty(sharedPreferencesString)) {
                    ArrayList()
                } else {
                    Gson().fromJson(
                        sharedPreferencesString,
                        object : TypeToken<ArrayList<DailyBillGroup>>() {}.type
                    )
                }
                var isFlag = false
                for (bill in list) {
                    if (
                        "${fragment.yearPrefix}-${
                            if (fragment.month!! < 10) "0${fragment.month}" else fragment.month.toString()
                        }"
                        == bill.date && !isFlag
                    ) {
                        val jzHomeBillBean = bill.jZHomeBillBean!!
                        val dailyBillDetailList = jzHomeBillBean.dailyBillDetailList!!
                        for (detail in dailyBillDetailList) {
                            if (detail.id == accountDailyBillId && !isFlag) {
                                val bookList = detail.userAccountBooks!!
                                for (accountBook in bookList) {
                                    if (accountBook.id == billId && !isFlag) {
                                        var totalIncome: String
                                        var totalExpenditure: String
                                        // The type name is compared with a fixed literal. A match
                                        // takes the amount off the day's and the month's income,
                                        // and any other name takes it off expenditure; for
                                        // example, day expenditure "30" minus amount "12.5" leaves
                                        // "17.5".
                                        if (type.equals("收入")) {
                                            totalIncome = detail.incomeAmount
                                            totalIncome = BigDecimal(totalIncome)
                                                .subtract(BigDecimal(amount)).toString()
                                            detail.incomeAmount = totalIncome
                                            totalIncome = jzHomeBillBean.totalIncomeAmount
                                            totalIncome = BigDecimal(totalIncome)
                                                .subtract(BigDecimal(amount)).toString()
                                            jzHomeBillBean.totalIncomeAmount = totalIncome
                                        } else {
                                            totalExpenditure = detail.expenditureAmount
                                            totalExpenditure = BigDecimal(totalExpenditure)
                                                .subtract(BigDecimal(amount)).toString()
                                            detail.expenditureAmount = totalExpenditure
                                            totalExpenditure =
                                                jzHomeBillBean.totalExpenditureAmount
                                            totalExpenditure = BigDecimal(totalExpenditure)
                                                .subtract(BigDecimal(amount)).toString()
                                            jzHomeBillBean.totalExpenditureAmount =
                                                totalExpenditure
                                        }
                                        // After this removal `isFlag` stops every later day and
                                        // entry from matching.
                                        bookList.remove(accountBook)
                                        isFlag = true
                                        break
                                    }
                                }
                                // A day without entries is dropped as well
                                if (bookList.size == 0) {
                                    // This check runs for the matched day even when no entry
                                    // matched `billId`. Breaking right after `remove` keeps the
                                    // day iterator from running on over the changed list.
                                    dailyBillDetailList.remove(detail)
                                    break
                                }
                            }
                        }
                    }
                }
                // Stored data is written back in the same way as in the day branch.
                if (list.isEmpty()) {
                    CommonUtils.putValue("billInfoList", "")
                } else {
                    val sp = Gson().toJson(list)
                    CommonUtils.putValue("billInfoList", sp)
                }
                fragment.isDailyMode = false
                fragment.refreshList()
            } else {
                if (CommonUtils.isNetworkAvailable()) {
                    // The Job goes to `billDeleteJob`, separate from the one kept for whole-day
                    // deletes.
                    fragment.billDeleteJob = CoroutineScope(Dispatchers.Main).launch { DeleteBillTask(billId, fragment).run() }
                } else {
                    CommonUtils.showShortToast("网络连接失败")
                }
            }
        }
    }
}
