/*
 * Keeps the bill book as JSON in MMKV and edits it in memory. Callers load the list, change it
 * with add or remove, and save it back, since neither change writes anything by itself. Each month
 * group holds its days and each day its bills. The day and month income and expenditure totals are
 * kept in step by add and remove through addAmount. statistics reads the same structure to build
 * one month's figures.
 */
package com.app.bill

import ad.mediation.price.CommonUtils
import android.text.TextUtils
import app.ledger.ui.category.ItemListTypeToken
import com.app.account.bill.model.BillItem2
import com.app.bill.model.DailyBillGroup
import com.app.bill.model.UserAccountBook
import com.app.bill.ui.model.LabelItem
import com.app.bill.ui.model.StatisticsData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A book of bills kept as month groups (the shape of MMKV "billInfoList"): adding a bill to its
 * month and day with their totals, taking one out, and a month's statistics for one bill type.
 */
object BillBook {

    const val KEY = "billInfoList"

    fun load(): MutableList<DailyBillGroup> {
        val json = CommonUtils.getMmkvString(KEY)
        // An empty or missing value gives an empty list.
        return if (TextUtils.isEmpty(json)) mutableListOf()
        else Gson().fromJson(json, object : TypeToken<MutableList<DailyBillGroup>>() {}.type)
    }

    fun save(groups: List<DailyBillGroup>) {
        // An empty book is stored as "", which load reads back as an empty list.
        CommonUtils.putValue(KEY, if (groups.isEmpty()) "" else Gson().toJson(groups))
    }

    /** Keeps a used label in MMKV "billLabelList", which LabelDialog offers again. */
    fun rememberLabel(tagName: String?) {
        if (tagName.isNullOrEmpty()) return
        val json = CommonUtils.getMmkvString("billLabelList")
        val labels: MutableList<LabelItem> =
            if (TextUtils.isEmpty(json)) mutableListOf() else Gson().fromJson(json, ItemListTypeToken().type)
        // Labels are compared by their text, so each is kept only once.
        if (labels.none { it.labelContent == tagName }) {
            labels.add(LabelItem(tagName))
            CommonUtils.putValue("billLabelList", Gson().toJson(labels))
        }
    }

    /**
     * Day ids and bill ids share one counter, so the next id is one above the largest of either:
     * days 1 and 3 holding bills 2 and 4 give 5.
     */
    private fun nextId(groups: List<DailyBillGroup>): Long {
        var max = 0L
        for (g in groups) for (d in g.jZHomeBillBean?.dailyBillDetailList.orEmpty()) {
            max = maxOf(max, d.id)
            for (b in d.userAccountBooks.orEmpty()) max = maxOf(max, b.id)
        }
        return max + 1
    }

    /** Adds a bill under its month and day (billDate "yyyy-MM-dd"); a bill id of 0 or less gets a new id. */
    fun add(groups: MutableList<DailyBillGroup>, bill: BillItem2): UserAccountBook {
        // The month key is the first seven characters ("yyyy-MM"), so a shorter billDate throws
        // here.
        val monthKey = bill.billDate.substring(0, 7)
        val group = groups.firstOrNull { it.date == monthKey }
            ?: DailyBillGroup(monthKey).also { groups.add(it); groups.sortByDescending { g -> g.date } }
        // Every group, including one just built from the month key, must carry its jZHomeBillBean,
        // or this throws.
        val month = group.jZHomeBillBean!!
        val days = month.dailyBillDetailList ?: mutableListOf<DailyBillGroup.DailyBillDetail>().also { month.dailyBillDetailList = it }
        val day = days.firstOrNull { it.date == bill.billDate }
            ?: DailyBillGroup.DailyBillDetail(nextId(groups), bill.billDate).also { days.add(it); days.sortByDescending { d -> d.date } }
        val book = UserAccountBook(
            if (bill.id > 0) bill.id else nextId(groups), day.id, bill.billType, bill.billTypeName,
            bill.billName, bill.billAmount, bill.billDate, bill.remarks, bill.tagName
        )
        // A billAmount that is not a number throws here, before the bill joins the day, although a
        // new month or day may already have been added.
        addAmount(month, day, bill.billType, BigDecimal(bill.billAmount))
        (day.userAccountBooks ?: mutableListOf<UserAccountBook>().also { day.userAccountBooks = it }).add(book)
        return book
    }

    /** Takes a bill out with its amounts; a day left empty goes too. False when no bill has that id. */
    fun remove(groups: MutableList<DailyBillGroup>, billId: Long): Boolean {
        for (group in groups) {
            val month = group.jZHomeBillBean ?: continue
            val days = month.dailyBillDetailList ?: continue
            for (day in days) {
                // The search stops at the first bill with that id.
                val book = day.userAccountBooks?.firstOrNull { it.id == billId } ?: continue
                addAmount(month, day, book.billType, BigDecimal(book.billAmount).negate())
                day.userAccountBooks!!.remove(book)
                // Only the empty day is dropped; its month group stays even when it has no days
                // left.
                if (day.userAccountBooks!!.isEmpty()) days.remove(day)
                return true
            }
        }
        return false
    }

    /** Adds [amount] (negative to take it off) to the day's and the month's income (type 1) or expenditure. */
    private fun addAmount(month: DailyBillGroup.JZHomeBillBean, day: DailyBillGroup.DailyBillDetail, billType: Int, amount: BigDecimal) {
        if (billType == 1) {
            // Totals are kept as plain decimal strings: "10.5" plus -3 gives "7.5".
            day.incomeAmount = BigDecimal(day.incomeAmount).add(amount).toPlainString()
            month.totalIncomeAmount = BigDecimal(month.totalIncomeAmount).add(amount).toPlainString()
        } else {
            day.expenditureAmount = BigDecimal(day.expenditureAmount).add(amount).toPlainString()
            month.totalExpenditureAmount = BigDecimal(month.totalExpenditureAmount).add(amount).toPlainString()
        }
    }

    /** Statistics of one month ("yyyy-MM") for bill type 1 (income) or 2 (expenditure). */
    fun statistics(groups: List<DailyBillGroup>, month: String, billType: Int): StatisticsData {
        // Only bills of that month and type count; other types stay out of the total.
        val books = groups.filter { it.date == month }
            .flatMap { it.jZHomeBillBean?.dailyBillDetailList.orEmpty() }
            .flatMap { it.userAccountBooks.orEmpty() }
            .filter { it.billType == billType }
        val total = books.fold(BigDecimal.ZERO) { sum, b -> sum.add(BigDecimal(b.billAmount)) }
        // The days that have a bill, in date-text order.
        val days = books.groupBy { it.billDate }.toSortedMap()
        // Shares are rounded half-up to two places: 30 of a total of 120 gives "25.00%". A zero
        // total gives "0.00%" instead of dividing by zero.
        fun percent(part: BigDecimal) = if (total.signum() == 0) "0.00%"
            else part.multiply(BigDecimal(100)).divide(total, 2, RoundingMode.HALF_UP).toPlainString() + "%"
        fun sum(list: List<UserAccountBook>) = list.fold(BigDecimal.ZERO) { s, b -> s.add(BigDecimal(b.billAmount)) }
        // The average is over days that have a bill, not over every day of the month: 120 over
        // three such days gives 40.00. Categories are listed by amount, largest first; days by
        // date; and labels in the order they are first found.
        return StatisticsData(
            total.toPlainString(),
            if (days.isEmpty()) "0" else total.divide(BigDecimal(days.size), 2, RoundingMode.HALF_UP).toPlainString(),
            books.groupBy { it.billName }.map { (name, list) ->
                StatisticsData.TypeStatisticsList(name, sum(list).toPlainString(), percent(sum(list)))
            }.sortedByDescending { BigDecimal(it.totalAmount) },
            days.map { (date, list) -> StatisticsData.StatisticsDataList(date, sum(list).toPlainString()) },
            books.filter { !it.tagName.isNullOrEmpty() }.groupBy { it.tagName!! }.map { (tag, list) ->
                StatisticsData.TagStatisticsList(tag, sum(list).toPlainString(), percent(sum(list)))
            },
        )
    }
}
