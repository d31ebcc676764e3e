/*
 * Every route runs inside withBook, which resolves the caller through AppApiServer.withUser, gets
 * or creates that phone's list of month groups, and holds the list's lock while the handler runs,
 * so two requests for one phone never run their handlers at once. Create sets the incoming id to 0
 * before BillBook.add. Update removes the bill by id and adds it again, or answers 400 when no
 * bill has that id. deleteDay subtracts the day's income and expenditure from the month totals
 * with BigDecimal before dropping the day.
 */
package apiserver

import apiserver.AppApiServer.Reply
import com.app.account.bill.model.BillItem2
import com.app.bill.BillBook
import com.app.bill.bean.LocalBillCommitBean
import com.app.bill.model.DailyBillGroup
import com.google.gson.Gson
import java.math.BigDecimal
import java.util.concurrent.ConcurrentHashMap

/**
 * STAND-IN, part of the app's API server stand-in (AppApiServer): the bill calls, over the bills
 * it keeps for each logged-in phone, as month groups like the app's local list. Create, update,
 * delete one, delete a day, a month's bills, statistics by month and type, a day's bills for the
 * chart, and the upload of the bills kept locally before login.
 */
object BillApi {
    private val gson = Gson()

    /** The bills of each phone. */
    val books = ConcurrentHashMap<String, MutableList<DailyBillGroup>>()

    fun install(server: AppApiServer) {
        val h = server.handlers
        h["api/bill/create"] = { call -> withBook(call) { book -> Reply(200, "成功", BillBook.add(book, bill(call).also { it.id = 0 })) } }
        h["api/bill/update"] = { call ->
            withBook(call) { book ->
                val bill = bill(call)
                if (BillBook.remove(book, bill.id)) Reply(200, "成功", BillBook.add(book, bill)) else Reply(400, "账单不存在")
            }
        }
        h["api/bill/delete"] = { call ->
            withBook(call) { book ->
                if (BillBook.remove(book, call.string("billId")?.toLong() ?: -1)) Reply(200, "成功") else Reply(400, "账单不存在")
            }
        }
        h["api/bill/deleteDay"] = { call -> withBook(call) { book -> deleteDay(book, call.string("dayBillId")?.toLong() ?: -1) } }
        h["api/bill/month"] = { call ->
            withBook(call) { book ->
                val month = call.string("month") ?: ""
                Reply(200, "成功", book.firstOrNull { it.date == month } ?: DailyBillGroup(month))
            }
        }
        h["api/bill/statistics"] = { call ->
            withBook(call) { book ->
                Reply(200, "成功", BillBook.statistics(book, call.string("month") ?: "", call.string("billType")?.toInt() ?: 2))
            }
        }
        h["api/bill/chart"] = { call ->
            withBook(call) { book ->
                val date = call.string("billDate") ?: ""
                val type = call.string("billType")?.toInt() ?: 2
                Reply(200, "成功", book.flatMap { it.jZHomeBillBean?.dailyBillDetailList.orEmpty() }
                    .filter { it.date == date }.flatMap { it.userAccountBooks.orEmpty() }.filter { it.billType == type }
                    .map { BillItem2(it.id, it.billType, it.billTypeName, it.billName, it.billAmount, it.billDate, it.remarks, it.tagName) })
            }
        }
        h["api/bill/upload"] = { call ->
            withBook(call) { book ->
                val local = gson.fromJson(call.body, LocalBillCommitBean::class.java)
                val added = local.billInfoList.flatMap { it.jZHomeBillBean?.dailyBillDetailList.orEmpty() }
                    .flatMap { it.userAccountBooks.orEmpty() }
                    .map { BillBook.add(book, BillItem2(0, it.billType, it.billTypeName, it.billName, it.billAmount, it.billDate, it.remarks, it.tagName)) }
                Reply(200, "成功", added)
            }
        }
    }

    private fun bill(call: AppApiServer.Call) = gson.fromJson(call.body, BillItem2::class.java)

    private fun withBook(call: AppApiServer.Call, block: (MutableList<DailyBillGroup>) -> Reply): Reply =
        AppApiServer.withUser(call) { token ->
            val book = books.getOrPut(token.phone!!) { mutableListOf() }
            synchronized(book) { block(book) }
        }

    private fun deleteDay(book: MutableList<DailyBillGroup>, dayId: Long): Reply {
        for (group in book) {
            val month = group.jZHomeBillBean ?: continue
            val day = month.dailyBillDetailList?.firstOrNull { it.id == dayId } ?: continue
            month.totalIncomeAmount = BigDecimal(month.totalIncomeAmount).subtract(BigDecimal(day.incomeAmount)).toPlainString()
            month.totalExpenditureAmount = BigDecimal(month.totalExpenditureAmount).subtract(BigDecimal(day.expenditureAmount)).toPlainString()
            month.dailyBillDetailList!!.remove(day)
            return Reply(200, "成功")
        }
        return Reply(400, "账单不存在")
    }
}
