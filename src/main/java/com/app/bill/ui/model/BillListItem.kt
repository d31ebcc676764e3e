/*
 * Wraps one row for the sectioned adapter; isHeader depends only on dailyBillDetail, so a row with
 * both set is a header and one with neither is an entry.
 */
package com.app.bill.ui.model

import com.app.bill.model.DailyBillGroup
import com.app.bill.model.UserAccountBook
import com.chad.library.adapter.base.entity.SectionEntity

/** A row of the daily list: a day header (dailyBillDetail) or one of its entries (userAccountBook). */
class BillListItem(
    val dailyBillDetail: DailyBillGroup.DailyBillDetail? = null,
    val userAccountBook: UserAccountBook? = null,
) : SectionEntity {
    override val isHeader: Boolean get() = dailyBillDetail != null
}
