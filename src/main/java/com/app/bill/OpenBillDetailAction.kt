/*
 * Opens BillDetailActivity for a single-entry row at `position`, passing the entry's fields and
 * the month as "yearPrefix-MM", and waits for a result with request code 100; whole-day rows,
 * which have no `userAccountBook`, do nothing.
 */
package com.app.bill

import android.content.Intent

internal class OpenBillDetailAction(
    private val fragment: BillFragment,
    private val position: Int,
) : () -> Unit {

    override fun invoke() {
        val item = fragment.billItems[position]
        val userAccountBook = item.userAccountBook
        if (userAccountBook != null) {
            val intent = Intent(fragment.context, BillDetailActivity::class.java)
            intent.putExtra("billId", userAccountBook.id)
            intent.putExtra("accountType", "标准账本")
            intent.putExtra("dailyBillId", userAccountBook.dailyBillId)
            intent.putExtra("billTypeName", userAccountBook.billTypeName)
            intent.putExtra("billName", userAccountBook.billName)
            // The amount is sent as a string made with `toString()`.
            intent.putExtra("billAmount", userAccountBook.billAmount.toString())
            intent.putExtra("billDate", userAccountBook.billDate)
            intent.putExtra("remarks", userAccountBook.remarks)
            intent.putExtra("tagName", userAccountBook.tagName)
            intent.putExtra("billType", userAccountBook.billType)
            intent.putExtra(
                "chooseMonth",
                "${fragment.yearPrefix}-${
                    if (fragment.month!! < 10) "0${fragment.month}" else fragment.month.toString()
                }"
            )
            fragment.startActivityForResult(intent, 100)
        }
    }
}
