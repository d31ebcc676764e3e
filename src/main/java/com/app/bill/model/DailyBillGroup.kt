/*
 * Nested holders for the month, day and entry tree: a DailyBillGroup holds one JZHomeBillBean,
 * whose days each hold UserAccountBook entries. Amounts are strings defaulting to "0", and the
 * lists start empty but are nullable.
 */
package com.app.bill.model

/**
 * One month of bills ("yyyy-MM") with its totals and its days, newest day first. The list of these
 * is what the app keeps under MMKV "billInfoList" while logged out, and what the server answers.
 */
class DailyBillGroup(var date: String = "", var jZHomeBillBean: JZHomeBillBean? = JZHomeBillBean()) {

    class JZHomeBillBean(
        var totalIncomeAmount: String = "0",
        var totalExpenditureAmount: String = "0",
        var dailyBillDetailList: MutableList<DailyBillDetail>? = mutableListOf(),
    )

    /** One day ("yyyy-MM-dd") with its totals and entries. */
    class DailyBillDetail(
        var id: Long = 0,
        var date: String = "",
        var incomeAmount: String = "0",
        var expenditureAmount: String = "0",
        var userAccountBooks: MutableList<UserAccountBook>? = mutableListOf(),
    )
}
