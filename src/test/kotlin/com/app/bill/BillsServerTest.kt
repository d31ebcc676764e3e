/*
 * Runs the logged-in bill flow against AppApiServer, whose BillApi keeps one bill book per phone
 * number in memory. setUp registers a token for the number, empties its book and stores the login
 * flag and the token through CommonUtils. Work that runs off the main thread finishes later, so
 * every check goes through await. await drains the main looper until the fragment's loaded and
 * loading flags, or its delete jobs, show that the work is done.
 */
package com.app.bill

import ad.mediation.price.CommonUtils
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apiserver.AppApiServer
import apiserver.BillApi
import base.app.AppContextHolder
import com.app.account.bill.model.BillItem2
import com.app.bill.model.DailyBillGroup
import com.tencent.mmkv.MMKV
import com.zj.camera.pictorial.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Calendar

/** The bills tab while logged in: statistics, list and deletes from the API server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillsServerTest {
    private val phone = "13800000001"
    /**
     * Bills dated today fall in the current month, the month the tab is expected to show.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().time)

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        MMKV.initialize(app)
        AppApiServer.start()
        AppApiServer.tokens["t-$phone"] = AppApiServer.Token("device", Long.MAX_VALUE, phone)
        // Each test starts with no bills on the server for this phone number.
        BillApi.books.remove(phone)
        CommonUtils.putValue("is_login", true)
        CommonUtils.putValue("login_token", "t-$phone")
    }

    private fun tab(): BillFragment {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BillFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun await(done: () -> Boolean) {
        // Up to 1500 rounds of 20 ms, about 30 s, draining the posted callbacks each round.
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        // The failure message includes the latest toast text, showing what the screen last
        // reported.
        throw AssertionError("timed out: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    private fun text(fragment: BillFragment, id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun statisticsFromTheServerForAMonthThenDeletes() {
        val book = BillApi.books.getOrPut(phone) { mutableListOf() }
        BillBook.add(book, BillItem2(billType = 2, billName = "房租", billAmount = "1000", billDate = today, tagName = "家"))
        BillBook.add(book, BillItem2(billType = 2, billName = "话费", billAmount = "50", billDate = today))
        BillBook.add(book, BillItem2(billType = 1, billTypeName = "收入", billName = "奖金收入", billAmount = "3000", billDate = today))
        // Dated 2001, this bill falls outside the current month and is left out of every figure
        // below.
        BillBook.add(book, BillItem2(billType = 2, billName = "话费", billAmount = "70", billDate = "2001-01-15"))
        val fragment = tab()
        await { fragment.isDayBillLoaded && !fragment.isLoading }
        assertEquals("1050", text(fragment, R.id.tv_amount_out))
        assertEquals("3000", text(fragment, R.id.tv_amount_in))
        // 3000 − 1050 = 1950, which this value shows with one decimal place.
        assertEquals("1950.0", text(fragment, R.id.tv_balance))
        assertEquals(listOf("房租", "话费"), fragment.typeStatisticsOutList!!.map { it.billName })
        // 1000 / 1050 = 0.95238, shown as 95.24%.
        assertEquals("95.24%", fragment.typeStatisticsOutList!![0].percentage)
        assertEquals(listOf("家"), fragment.tagsOutList!!.map { it.tagName })
        // One day header plus the three bills dated today.
        assertEquals(4, fragment.billItems.size)

        BillDeleteAction(fragment, fragment.billItems.indexOfFirst { it.userAccountBook?.billName == "话费" }).invoke()
        // The delete runs in billDeleteJob and is followed by a reload, so both are awaited.
        await { fragment.billDeleteJob!!.isCompleted && fragment.isDayBillLoaded && !fragment.isLoading }
        assertEquals("1000", text(fragment, R.id.tv_amount_out))
        // Row 0 is the day header, and deleting it goes through dayDeleteJob.
        BillDeleteAction(fragment, 0).invoke()
        await { fragment.dayDeleteJob!!.isCompleted && fragment.isDayBillLoaded && !fragment.isLoading }
        assertTrue(fragment.billItems.isEmpty())
        assertEquals("0", text(fragment, R.id.tv_amount_out))
    }

    @Test
    fun uploadAfterLoginEmptiesTheLocalList() {
        val local = mutableListOf<DailyBillGroup>()
        BillBook.add(local, BillItem2(billType = 2, billName = "早午晚餐", billAmount = "12.5", billDate = today))
        BillBook.save(local)
        val fragment = tab()
        // Opening the tab while logged in uploads the local list, empties it and then loads from
        // the server.
        await { BillBook.load().isEmpty() && fragment.isDayBillLoaded && !fragment.isLoading }
        assertEquals("", CommonUtils.getMmkvString("billInfoList"))
        assertEquals("12.5", text(fragment, R.id.tv_amount_out))
        // today.substring(0, 7) is the yyyy-MM month, and type 2 selects the spending categories,
        // of which there is one here.
        assertEquals(1, BillBook.statistics(BillApi.books[phone]!!, today.substring(0, 7), 2).typeStatisticsList!!.size)
    }

    @Test
    fun aLoginTheServerNoLongerKnowsSendsTheUserToLogin() {
        // Without its token the server rejects the stored login.
        AppApiServer.tokens.remove("t-$phone")
        val fragment = tab()
        var next: android.content.Intent? = null
        // The assignment inside await keeps the started intent once one appears.
        await { next = shadowOf(fragment.requireActivity()).nextStartedActivity; next != null }
        assertEquals("com.app.ui.login.LoginActivity", next!!.component!!.className)
    }

    @Test
    fun aBillAfterSaveAgainCarriesOnlyItsOwnLabel() {
        val calc = Robolectric.buildActivity(AccountCalcActivity::class.java, Intent().putExtra("page", 2)).setup().get()
        val grid = calc.findViewById<RecyclerView>(R.id.rv_category)
        val pad = calc.findViewById<LinearLayout>(R.id.ll_keys)
        fun bill(vararg keys: String) {
            grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            keys.forEach { pad.findViewWithTag<View>(it).performClick() }
        }
        fun saved() = BillApi.books[phone].orEmpty().flatMap { it.jZHomeBillBean!!.dailyBillDetailList!! }.flatMap { it.userAccountBooks!! }
        // as the label dialog sets it
        calc.tagName = "出差"
        // again saves the bill and clears the amount input while staying on the calculator.
        bill("2", "5", "again")
        await { saved().size == 1 && calc.amountInput.isEmpty() }
        bill("8", "again")
        await { saved().size == 2 }
        // Amounts are normalised with stripTrailingZeros so that 25 and 25.00 compare alike, and a
        // null tag counts as empty, so the second bill must carry no label.
        assertEquals(mapOf("25" to "出差", "8" to ""), saved().associate { it.billAmount.toBigDecimal().stripTrailingZeros().toPlainString() to (it.tagName ?: "") })
    }
}
