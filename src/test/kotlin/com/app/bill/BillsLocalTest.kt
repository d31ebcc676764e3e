/*
 * Runs the logged-out bill flow under Robolectric. Bills are entered in AccountCalcActivity by
 * tapping a category cell and then keypad buttons found by tag. BillFragment then reads the stored
 * list and shows totals and rows grouped by day. An edit runs from the fragment to
 * BillDetailActivity, on to the calculator and back by activity result. Deletes go through
 * BillDeleteAction on a row index. MMKV has to be initialised in setUp before any of these screens
 * touch storage.
 */
package com.app.bill

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.app.AppContextHolder
import com.app.account.bill.model.BillItem2
import com.tencent.mmkv.MMKV
import com.zj.camera.pictorial.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The bills tab while logged out: bills kept in the local list (MMKV "billInfoList"). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillsLocalTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        MMKV.initialize(app)
    }

    private fun tab(): BillFragment {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BillFragment()
        // commitNow runs the transaction at once, so requireView works as soon as tab returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun text(fragment: BillFragment, id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()

    private fun keys(activity: AccountCalcActivity, vararg tags: String) {
        val pad = activity.findViewById<LinearLayout>(R.id.ll_keys)
        // Keys are found by their tag, so digits, operators, del and done are all addressed by the
        // string they carry.
        for (tag in tags) pad.findViewWithTag<View>(tag).performClick()
    }

    /**
     * As the totals below show, page 2 records spending and page 1 records income; category is the
     * grid position to tap.
     */
    private fun addBill(page: Int, category: Int, vararg tags: String) {
        val calc = Robolectric.buildActivity(AccountCalcActivity::class.java, Intent().putExtra("page", page)).setup().get()
        val grid = calc.findViewById<RecyclerView>(R.id.rv_category)
        // Tapping a category opens the keypad, and the next line requires that before any key is
        // pressed.
        grid.findViewHolderForAdapterPosition(category)!!.itemView.performClick()
        assertEquals(View.VISIBLE, calc.findViewById<View>(R.id.ll_calculator).visibility)
        keys(calc, *tags)
        keys(calc, "done")
        // done saves the bill and finishes the calculator.
        assertTrue(calc.isFinishing)
    }

    @Test
    fun localAddThenTotals() {
        // 12 + 3.5 = 15.5 spent and then 200 received, so the balance is 200 − 15.5 = 184.5.
        addBill(2, 0, "1", "2", "+", "3", ".", "5")
        addBill(1, 0, "2", "0", "0")
        val fragment = tab()
        assertEquals("15.5", text(fragment, R.id.tv_amount_out))
        assertEquals("200", text(fragment, R.id.tv_amount_in))
        assertEquals("184.5", text(fragment, R.id.tv_balance))
        // one day header, then its two entries
        assertEquals(3, fragment.billItems.size)
        assertTrue(fragment.billItems[0].isHeader)
        assertEquals(setOf("早午晚餐", "奖金收入"), fragment.billItems.drop(1).map { it.userAccountBook!!.billName }.toSet())
    }

    @Test
    fun editAndDelete() {
        // Two expenses on the same day: 30 at grid position 1 and 10 at position 0.
        addBill(2, 1, "3", "0")
        addBill(2, 0, "1", "0")
        val fragment = tab()
        val row = fragment.billItems.indexOfFirst { it.userAccountBook?.billName == "交通费" }
        OpenBillDetailAction(fragment, row).invoke()
        val detailIntent = shadowOf(fragment.requireActivity()).nextStartedActivity
        val detail = Robolectric.buildActivity(BillDetailActivity::class.java, detailIntent).setup().get()
        // Expense amounts are shown with a minus sign.
        assertEquals("-30", detail.findViewById<TextView>(R.id.tv_amount).text.toString())

        detail.findViewById<View>(R.id.tv_edit).performClick()
        val editIntent = shadowOf(detail).nextStartedActivity
        val calc = Robolectric.buildActivity(AccountCalcActivity::class.java, editIntent).setup().get()
        // Two dels erase the 30 before 8 is typed, so the edited amount is 8.
        keys(calc, "del", "del", "8", "done")
        val result = shadowOf(calc)
        assertEquals(100, result.resultCode)
        assertEquals("8", (result.resultIntent.getSerializableExtra("singleBillBean") as BillItem2).billAmount)
        // Passing the calculator's result back to the detail screen updates its amount in place.
        shadowOf(detail).receiveResult(editIntent, 100, result.resultIntent)
        assertEquals("-8", detail.findViewById<TextView>(R.id.tv_amount).text.toString())

        // The list is reloaded by hand because the edit happened in other screens; 8 + 10 = 18.
        fragment.refreshList()
        assertEquals("18", text(fragment, R.id.tv_amount_out))
        // swipe delete of one entry
        BillDeleteAction(fragment, fragment.billItems.indexOfFirst { it.userAccountBook?.billName == "交通费" }).invoke()
        assertEquals("10", text(fragment, R.id.tv_amount_out))
        // What remains is the day header plus the one entry left.
        assertEquals(2, fragment.billItems.size)
        // delete of the whole day
        BillDeleteAction(fragment, 0).invoke()
        assertEquals("0", text(fragment, R.id.tv_amount_out))
        assertTrue(fragment.billItems.isEmpty())
        // The stored data holds no bill detail for the day afterwards, not only the screen.
        assertNull(BillBook.load().firstOrNull()?.jZHomeBillBean?.dailyBillDetailList?.firstOrNull())
    }

    @Test
    fun pageDotsLightOnlyTheShownPage() {
        val calc = Robolectric.buildActivity(AccountCalcActivity::class.java, Intent().putExtra("page", 2)).setup().get()
        assertEquals(2, calc.indicators.size)
        val grid = calc.findViewById<RecyclerView>(R.id.rv_category)
        grid.layoutManager = object : LinearLayoutManager(calc) {
            // Fixes the last visible cell at 8 so the scroll listener works out the page from a
            // known position.
            override fun findLastVisibleItemPosition() = 8
        }
        IndicatorScrollListener(calc).onScrolled(grid, 1, 0)
        fun dot(i: Int) = shadowOf((calc.indicators[i] as ImageView).drawable).createdFromResId
        assertEquals(calc.indicatorRes[0], dot(0))
        // After that scroll, each dot is expected to show the drawable at its own index in
        // indicatorRes.
        assertEquals(calc.indicatorRes[1], dot(1))
    }
}
