package com.app.account.bill.model

import java.io.Serializable

/** A bill as sent to the server (create, update) and handed back by the edit screen. */
class BillItem2(
    var id: Long = 0,
    var billType: Int = 2,
    var billTypeName: String = "支出",
    var billName: String = "",
    var billAmount: String = "0",
    var billDate: String = "",
    var remarks: String? = null,
    var tagName: String? = null,
) : Serializable
