package com.app.bill.model

/** One bill entry. billType 1 is income ("收入"), 2 is expenditure ("支出"). */
class UserAccountBook(
    var id: Long = 0,
    var dailyBillId: Long = 0,
    var billType: Int = 2,
    var billTypeName: String = "支出",
    var billName: String = "",
    var billAmount: String = "0",
    var billDate: String = "",
    var remarks: String? = null,
    var tagName: String? = null,
)
