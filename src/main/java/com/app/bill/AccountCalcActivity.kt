/*
 * The bill entry screen. onCreate sets up a two-row category grid that scrolls sideways, the page
 * tabs, the date and remark fields, and the keypad. It then shows the requested page, or, given a
 * billId extra above 0, fills the form from the edit extras and opens the calculator. Each key
 * goes through onKey, which edits amountInput; "again" and "done" call save, which sums the input
 * with amount(). When logged in, save hands the bill to BillEditTask or BillCreateTask under a
 * loading dialog. When logged out, it rewrites the stored book through BillBook itself.
 */
package com.app.bill

import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ledger.ui.category.RemarkDialogHandler
import app.ui.dialog.LoadingDialog
import app.ui.datepicker.DatePickerDialog
import app.ui.datepicker.LabelDialog
import com.app.account.bill.model.BillItem2
import com.app.bill.ui.adapter.BillItemAdapter
import com.app.bill.ui.model.BillItem
import com.app.ui.login.LoginActivity
import com.zj.camera.pictorial.R
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Adds a bill, or edits one (extras from BillDetailActivity): income (page 1) or expenditure
 * (page 2) categories in pages of 8 with their dots, then the calculator panel with date, remark
 * and label. Logged out the bill goes into the local list, logged in to the server.
 */
class AccountCalcActivity : FragmentActivity() {

    /**
     * -1 means a new bill; an id above 0 makes save replace that bill.
     */
    var billId: Long = -1
    var remark = ""
    var tagName = ""
    /** The calculator's input, numbers joined by + and -. */
    var amountInput = ""
    /**
     * Today's date, in the same yyyy-MM-dd form from which BillBook cuts the month.
     */
    var selectedDate: String = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().time)
    /** The categories of the shown page. */
    var billItems: List<BillItem> = emptyList()
    var datePickerDialog: DatePickerDialog? = null
    var labelDialog: LabelDialog? = null
    var indicators: List<ImageView> = emptyList()
    /**
     * showPage uses [1] for the first dot and [0] for the others.
     */
    val indicatorRes = intArrayOf(R.mipmap.iv_push_n, R.mipmap.iv_push_s)
    /**
     * The shown page is also the bill type that gets saved: 1 for income, 2 for expenditure.
     */
    private var page = 2
    private var loadingDialog: LoadingDialog? = null
    private lateinit var adapter: BillItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_calc)
        adapter = BillItemAdapter(this)
        val recycler = findViewById<RecyclerView>(R.id.rv_category)
        recycler.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false)
        recycler.adapter = adapter
        // IndicatorScrollListener follows the grid's scroll for the dots.
        recycler.addOnScrollListener(IndicatorScrollListener(this))
        // billItems holds the shown page's categories, so a position indexes the current page's
        // list.
        adapter.setOnItemClickListener { _, _, position ->
            findViewById<ImageView>(R.id.iv_bill_label).setImageResource(billItems[position].billIconSelect)
            findViewById<TextView>(R.id.tv_bill_name).text = billItems[position].billName
            InitCalculationListener(this).onEventClick()
        }
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_income).setOnClickListener { IncomeClickAction(this).invoke() }
        findViewById<View>(R.id.tv_expend).setOnClickListener { ExpendClickAction(this).invoke() }
        findViewById<View>(R.id.tv_time).setOnClickListener { DatePickerLauncher(this).onEventClick() }
        findViewById<View>(R.id.tv_remark).setOnClickListener { RemarkDialogHandler(this).onEventClick() }
        val keys = findViewById<LinearLayout>(R.id.ll_keys)
        // Every child of each keypad row must carry a String tag; onKey receives that tag.
        for (row in 0 until keys.childCount) {
            val rowView = keys.getChildAt(row) as LinearLayout
            for (i in 0 until rowView.childCount) {
                val key = rowView.getChildAt(i)
                key.setOnClickListener { onKey(key.tag as String) }
            }
        }
        findViewById<TextView>(R.id.tv_time).text = selectedDate
        val edit = intent.getLongExtra("billId", -1L)
        // An edit opens the page of the bill's own type; a new bill opens the "page" extra, which
        // defaults to expenditure.
        showPage(this, if (edit > 0) intent.getIntExtra("billType", 2) else intent.getIntExtra("page", 2))
        if (edit > 0) {
            billId = edit
            val billName = intent.getStringExtra("billName") ?: ""
            amountInput = intent.getStringExtra("billAmount") ?: ""
            selectedDate = intent.getStringExtra("billDate") ?: selectedDate
            remark = intent.getStringExtra("remarks") ?: ""
            tagName = intent.getStringExtra("tagName") ?: ""
            findViewById<TextView>(R.id.tv_bill_name).text = billName
            findViewById<ImageView>(R.id.iv_bill_label).setImageResource(
                (billItems.firstOrNull { it.billName == billName } ?: billItems[0]).billIconSelect
            )
            findViewById<TextView>(R.id.tv_bill_amount).text = amountInput
            findViewById<TextView>(R.id.tv_time).text = selectedDate
            // The remark field shows the label and the remark run together.
            findViewById<TextView>(R.id.tv_remark).text = tagName + remark
            showCalculatorPanel(1)
        }
    }

    /** 1 shows the calculator panel, any other value hides it. */
    fun showCalculatorPanel(show: Int) {
        findViewById<View>(R.id.ll_calculator).visibility = if (show == 1) View.VISIBLE else View.GONE
    }

    private fun onKey(key: String) {
        // Example: "12" then "+" gives "12+", and a second "+" is refused because the last
        // character is not a digit. A sign can never come first. For "12+3.5-1", the dot check
        // looks only at the last number, "1", so one more "." is allowed. "del" on empty input
        // leaves it empty.
        when (key) {
            "del" -> amountInput = amountInput.dropLast(1)
            "again" -> return save(1)
            "done" -> return save(2)
            "+", "-" -> if (amountInput.isNotEmpty() && amountInput.last().isDigit()) amountInput += key
            "." -> if (!amountInput.substringAfterLast('+').substringAfterLast('-').contains('.')) amountInput += key
            else -> amountInput += key
        }
        // Empty input shows "0".
        findViewById<TextView>(R.id.tv_bill_amount).text = amountInput.ifEmpty { "0" }
    }

    /** The sum of the calculator's input ("12+3.5-1" gives 14.5); a dangling sign or dot is ignored. */
    fun amount(): BigDecimal {
        var total = BigDecimal.ZERO
        // Each match is an optional sign plus a run of digits and dots, so "12+3.5-1" yields 12,
        // +3.5 and -1.
        Regex("([+-]?)([0-9.]+)").findAll(amountInput).forEach {
            // A trailing dot is trimmed, so "5." counts as 5 and a lone "." is skipped.
            val number = it.groupValues[2].trimEnd('.').ifEmpty { return@forEach }
            total = if (it.groupValues[1] == "-") total.subtract(BigDecimal(number)) else total.add(BigDecimal(number))
        }
        return total
    }

    /** Type 2 saves and closes; type 1 saves and clears the form for the next bill. */
    private fun save(type: Int) {
        val amount = amount()
        // The name shown is the category: chosen, given by the edit extras, or reset by BillCreateTask.
        val billName = findViewById<TextView>(R.id.tv_bill_name).text.toString()
        // A total of zero or less, as from "5-8", is refused with the same toast as an empty
        // category name.
        if (billName.isEmpty() || amount.signum() <= 0) {
            CommonUtils.showShortToast("请输入金额")
            return
        }
        // An id of 0 lets BillBook.add pick the next free id locally; the type name follows the
        // page.
        val bill = BillItem2(
            if (billId > 0) billId else 0, page, if (page == 1) "收入" else "支出", billName,
            amount.toPlainString(), selectedDate, remark, tagName
        )
        // The label is remembered before the bill is stored, whichever way it is stored.
        BillBook.rememberLabel(tagName)
        if (AdHelper.isLoggedIn()) {
            // The loading dialog stays up until dismissLoading runs; the tasks get this activity
            // and the save type.
            loadingDialog = LoadingDialog(this).apply { show() }
            lifecycleScope.launch {
                if (billId > 0) BillEditTask(bill, this@AccountCalcActivity, type).execute()
                else BillCreateTask(bill, this@AccountCalcActivity, type).execute()
            }
            return
        }
        // An edit removes the old bill and adds the new one under the same id, so the bill can
        // move to another day or month, and its amount moves between the totals with it.
        val groups = BillBook.load()
        if (billId > 0) BillBook.remove(groups, billId)
        BillBook.add(groups, bill)
        BillBook.save(groups)
        if (billId > 0) {
            // The saved bill goes back under "singleBillBean" with result code 100.
            intent.putExtra("singleBillBean", bill)
            setResult(100, intent)
            finish()
        } else if (type == 2) {
            finish()
        } else {
            // For "again", date, page and category stay for the next bill; only amount, remark and
            // label are cleared.
            remark = ""
            tagName = ""
            amountInput = ""
            findViewById<TextView>(R.id.tv_remark).text = ""
            findViewById<TextView>(R.id.tv_bill_amount).text = "0"
        }
    }

    /**
     * Does nothing when no dialog is showing.
     */
    fun dismissLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    companion object {
        /**
         * Each pair is a category name and the key of its icons, looked up as mipmap
         * icon_bill_<key>_no and icon_bill_<key>_yes.
         */
        private val incomeItems = listOf(
            "奖金收入" to "jjsr", "兼职收入" to "jzsr", "理财收入" to "tzsr", "副业收入" to "fysr", "经营所得" to "jysd",
            "中奖收入" to "zjsr", "红包" to "hb", "礼金收入" to "ljsr", "意外来钱" to "ywzc",
        )
        private val expenditureItems = listOf(
            "早午晚餐" to "zwwc", "交通费" to "jtf", "日常购物" to "csgw", "休闲娱乐" to "xxyl", "房租" to "fz",
            "话费" to "hf", "水电费" to "sdf", "医疗费" to "yyf", "衣服裤子" to "yfkz", "人情往来" to "rqwl",
            "学习进修" to "bxb", "其他支出" to "qtzc",
        )

        /** Shows page 1 (income) or 2 (expenditure): its categories, one dot per 8 of them. */
        @JvmStatic
        fun showPage(activity: AccountCalcActivity, page: Int) {
            // page is set first because save takes the bill type from it.
            activity.page = page
            val res = activity.resources
            val pkg = activity.packageName
            // getIdentifier returns 0 when no icon has that name.
            activity.billItems = (if (page == 1) incomeItems else expenditureItems).map { (name, icon) ->
                BillItem(
                    name, res.getIdentifier("icon_bill_${icon}_no", "mipmap", pkg),
                    res.getIdentifier("icon_bill_${icon}_yes", "mipmap", pkg)
                )
            }
            activity.adapter.setList(activity.billItems)
            activity.findViewById<View>(R.id.tv_income).isSelected = page == 1
            activity.findViewById<View>(R.id.tv_expend).isSelected = page == 2
            val dots = activity.findViewById<LinearLayout>(R.id.ll_indicator)
            dots.removeAllViews()
            // One dot per 8 categories, rounded up: 9 income categories give 2 dots, and 12
            // expenditure ones also give 2.
            activity.indicators = (0 until (activity.billItems.size + 7) / 8).map { i ->
                ImageView(activity).apply {
                    setImageResource(activity.indicatorRes[if (i == 0) 1 else 0])
                    dots.addView(this)
                }
            }
            // The grid goes back to its start, matching the first dot being lit.
            activity.findViewById<RecyclerView>(R.id.rv_category).scrollToPosition(0)
        }

        @JvmStatic
        fun navigateToLogin(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }
}
