/*
 * Shows one month of bookkeeping: income and expenditure totals, the balance, a daily line chart,
 * category and tag breakdowns for the selected tab, and the daily bill list. When logged out,
 * everything comes from BillBook's local groups. When logged in, refreshList first uploads any
 * local bills, then fetches expenditure and income statistics and the month's daily list from the
 * server. Either source fills the fragment's per-tab fields (counts, averages, chart points,
 * category and tag lists), and refreshOutData redraws the widgets from the set that curTab
 * selects. isBillLoaded and isDayBillLoaded stop a loaded month from being fetched again; onResume
 * and picking a month clear them, and isLoading stops loads from overlapping.
 */
package com.app.bill

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import ad.luck.support.AdHelper
import ad.mediation.price.CommonUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ui.datepicker.DatePickerDialog
import app.ui.datepicker.DeleteConfirmDialog
import com.app.bill.bean.LocalBillCommitBean
import com.app.bill.model.DailyBillGroup
import com.app.bill.ui.adapter.DailyBillAdapter
import com.app.bill.ui.adapter.TagStatisticsAdapter
import com.app.bill.ui.adapter.TypeStatisticsAdapter
import com.app.bill.ui.model.BillListItem
import com.app.ui.login.LoginActivity
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.melvetia.http.ApiResponse
import com.melvetia.http.RetrofitServiceHolder
import com.app.bill.ui.model.StatisticsData
import com.zj.camera.pictorial.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.util.Calendar

class BillFragment : Fragment() {

    /** The daily list: day headers and their entries, as DailyBillAdapter shows them. */
    var billItems: MutableList<BillListItem> = mutableListOf()
    /** 1 shows income, 2 expenditure. */
    var curTab = 2
    /**
     * Set only at declaration in the shown code; nothing here reads it.
     */
    var isDailyMode = false
    /**
     * Both yearPrefix and month are set in onViewCreated to today's year and 1-based month, and
     * again by the date picker; monthKey uses month!!, so it must not run before onViewCreated.
     */
    var yearPrefix: String? = null
    var month: Int? = null
    /**
     * Number of categories shown as the count in tv_type_count. From the server it counts only
     * categories whose amount does not start with "0"; locally it is the full list size.
     */
    var typeIntCount = 0
    var typeOutCount = 0
    /**
     * Daily averages kept as the strings received and shown unchanged in tv_type_count.
     */
    var averageInt = "0"
    var averageOut = "0"
    /**
     * These six lists stay null until a load fills them; refreshOutData passes them through
     * orEmpty, so a null list draws as empty.
     */
    var statisticsDataIntList: List<StatisticsData.StatisticsDataList>? = null
    var statisticsDataOutList: List<StatisticsData.StatisticsDataList>? = null
    var typeStatisticsIntList: List<StatisticsData.TypeStatisticsList>? = null
    var typeStatisticsOutList: List<StatisticsData.TypeStatisticsList>? = null
    var tagsIntList: List<StatisticsData.TagStatisticsList>? = null
    var tagsOutList: List<StatisticsData.TagStatisticsList>? = null
    /**
     * Created once per view in onViewCreated around popup_chart; it is not shown here.
     */
    var popupWindow: PopupWindow? = null
    var dayDeleteJob: Job? = null
    var billDeleteJob: Job? = null
    /** The month's statistics (isBillLoaded) and daily list (isDayBillLoaded) from the server are shown. */
    var isBillLoaded = false
    var isDayBillLoaded = false
    /**
     * Marks an upload of local bills in progress so that a second refreshList does not start
     * another upload.
     */
    var isSavingLocalBill = false
    /**
     * True while a logged-in load runs; refreshList returns early while it is set, so onResume and
     * a month pick cannot overlap.
     */
    var isLoading = false

    private var dailyAdapter: DailyBillAdapter? = null
    /**
     * Both adapters live as long as the fragment and are attached to the new RecyclerViews each
     * time the view is created.
     */
    private val typeAdapter = TypeStatisticsAdapter("")
    private val tagAdapter = TagStatisticsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bill, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val calendar = Calendar.getInstance()
        yearPrefix = calendar.get(Calendar.YEAR).toString()
        month = calendar.get(Calendar.MONTH) + 1
        // The adapter shares billItems itself, so showBills refills that same list and only needs
        // notifyDataSetChanged.
        dailyAdapter = DailyBillAdapter(requireContext(), billItems).apply {
            addChildClickViewIds(R.id.tv_delete_day)
            setOnItemChildClickListener { _, v, position ->
                when (v.id) {
                    // A tap on the row's front view opens that row's detail. Any other registered
                    // child, such as tv_delete_day, asks for confirmation before deleting the row
                    // at that position.
                    R.id.front_view -> OpenBillDetailAction(this@BillFragment, position).invoke()
                    else -> DeleteConfirmDialog(requireActivity()).apply {
                        listener = DeleteConfirmDialog.OnDeleteListener { BillDeleteAction(this@BillFragment, position).invoke() }
                    }.show()
                }
            }
        }
        view.findViewById<RecyclerView>(R.id.rv_bill).adapter = dailyAdapter
        view.findViewById<RecyclerView>(R.id.rv_type).adapter = typeAdapter
        view.findViewById<RecyclerView>(R.id.rv_tag).adapter = tagAdapter
        view.findViewById<View>(R.id.iv_add).setOnClickListener { onAddClick() }
        view.findViewById<View>(R.id.tv_sync).setOnClickListener { OnEventClickAction(this).invoke() }
        // Switching tabs only redraws from data already loaded; nothing is fetched.
        view.findViewById<View>(R.id.tv_tab_in).setOnClickListener { curTab = 1; refreshOutData() }
        view.findViewById<View>(R.id.tv_tab_out).setOnClickListener { curTab = 2; refreshOutData() }
        view.findViewById<View>(R.id.tv_month).setOnClickListener {
            DatePickerDialog(requireActivity(), true, false).apply {
                listener = object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(year: Int, month: Int, day: Int) {
                        yearPrefix = year.toString()
                        // The picker's month is stored unchanged in month, and monthKey pads it to
                        // two digits. Clearing both flags makes refreshList fetch the new month
                        // when logged in.
                        this@BillFragment.month = month
                        isBillLoaded = false
                        isDayBillLoaded = false
                        refreshList()
                    }
                }
            }.show()
        }
        val popupView = layoutInflater.inflate(R.layout.popup_chart, null)
        popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val chart = view.findViewById<LineChart>(R.id.line_chart)
        chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                // Tapping a chart point fetches that day's details only when logged in; logged
                // out, the tap is ignored.
                if (!AdHelper.isLoggedIn()) return
                // The chart x value is the day of the month, so a point at x 5 requests billDate
                // "<monthKey>-05" for the current tab.
                val requestMap = mapOf<String, Any>("billDate" to "${monthKey()}-${dayText(e.x.toInt())}", "billType" to curTab)
                // Runs in the view's lifecycle scope, so the request ends with the view.
                viewLifecycleOwner.lifecycleScope.launch {
                    showChartPopupCoroutine(
                        requestMap, popupView.findViewById(R.id.tv_date), popupView.findViewById(R.id.tv_amount),
                        e.y.toString(), h.xPx.toInt(), chart, h.yPx.toInt(), false
                    )
                }
            }

            override fun onNothingSelected() {}
        })
    }

    override fun onResume() {
        super.onResume()
        // Clearing both flags forces a full reload each time the fragment resumes, for example
        // after returning from the add screen.
        isBillLoaded = false
        isDayBillLoaded = false
        refreshList()
    }

    /**
     * Zero-pads to two digits: 7 gives "07", 12 stays "12". It is also used to pad the month in
     * monthKey.
     */
    private fun dayText(day: Int) = if (day < 10) "0$day" else day.toString()

    /** The shown month as "yyyy-MM", the form of the stored month groups. */
    fun monthKey() = "$yearPrefix-${dayText(month!!)}"

    /**
     * Shows the month: logged out from the local list, logged in from the server, after uploading
     * any local bills first.
     */
    fun refreshList() {
        // Returns silently when there is no view yet, or no longer one.
        val root = view ?: return
        root.findViewById<TextView>(R.id.tv_month).text = "${yearPrefix}年${month}月"
        // The sync button is shown only while logged out.
        root.findViewById<View>(R.id.tv_sync).visibility = if (AdHelper.isLoggedIn()) View.GONE else View.VISIBLE
        if (!AdHelper.isLoggedIn()) {
            val groups = BillBook.load()
            // Local statistics are computed for both types, 1 income and 2 expenditure, for the
            // shown month, and the list shows the group whose date equals monthKey. With no such
            // group, the list is empty.
            showLocalStatistics(BillBook.statistics(groups, monthKey(), 1), BillBook.statistics(groups, monthKey(), 2))
            showBills(groups.firstOrNull { it.date == monthKey() })
            return
        }
        if (isLoading) return
        isLoading = true
        viewLifecycleOwner.lifecycleScope.launch {
            val local = BillBook.load()
            // The upload takes precedence: this pass ends after it, and the month is not loaded in
            // the same pass.
            if (local.isNotEmpty() && !isSavingLocalBill) {
                isSavingLocalBill = true
                uploadLocalBillCoroutine(LocalBillCommitBean(local))
                // Still set when the upload failed: the local bills stay for the next try.
                if (isSavingLocalBill) {
                    isSavingLocalBill = false
                    isLoading = false
                }
                return@launch
            }
            // Expenditure must be fetched before income, because requestIntData computes the
            // balance from the amount texts and reads the expenditure text that requestOutData has
            // just set.
            if (!isBillLoaded) {
                requestOutData(mapOf("month" to monthKey(), "billType" to 2))
                requestIntData(mapOf("month" to monthKey(), "billType" to 1))
                // Set after both calls whatever their outcome, because each call catches its own
                // errors. A failed statistics request is therefore not repeated until the flags
                // are cleared.
                isBillLoaded = true
            }
            if (!isDayBillLoaded) {
                try {
                    // The daily list is fetched separately from the statistics and has its own
                    // flag. It is marked loaded only on code 200, so a failure is tried again on
                    // the next refreshList.
                    val response: ApiResponse<DailyBillGroup> =
                        RetrofitServiceHolder(2).service.getMonthBill(mapOf("month" to monthKey()))
                    if (response.code == 200) {
                        showBills(response.data)
                        isDayBillLoaded = true
                    } else if (AdHelper.isLoginRequired(response.code, response.message)) {
                        navigateToLogin()
                    } else {
                        CommonUtils.showShortToast(response.message)
                    }
                } catch (e: Exception) {
                    CommonUtils.showShortToast(e.toString())
                }
            }
            // Reached on every path of the load, including errors, which are caught above.
            isLoading = false
        }
    }

    /**
     * Fills the same fields that the server requests fill, then redraws the current tab.
     * typeStatisticsList must be non-null for both types.
     */
    private fun showLocalStatistics(income: StatisticsData, expenditure: StatisticsData) {
        val root = requireView()
        root.findViewById<TextView>(R.id.tv_amount_in).text = income.totalAmount
        root.findViewById<TextView>(R.id.tv_amount_out).text = expenditure.totalAmount
        // The balance is income minus expenditure in BigDecimal, shown as a Double: "120.50" minus
        // "30" shows "90.5".
        root.findViewById<TextView>(R.id.tv_balance).text =
            "${BigDecimal(income.totalAmount).subtract(BigDecimal(expenditure.totalAmount)).toDouble()}"
        averageInt = income.averageAmount
        averageOut = expenditure.averageAmount
        typeIntCount = income.typeStatisticsList!!.size
        typeOutCount = expenditure.typeStatisticsList!!.size
        statisticsDataIntList = income.statisticsDataList
        statisticsDataOutList = expenditure.statisticsDataList
        typeStatisticsIntList = income.typeStatisticsList
        typeStatisticsOutList = expenditure.typeStatisticsList
        tagsIntList = income.tagStatisticsList
        tagsOutList = expenditure.tagStatisticsList
        refreshOutData()
    }

    /** The daily list of one month: each day's header, then its entries. */
    private fun showBills(group: DailyBillGroup?) {
        // Each day adds one header item followed by one item per entry, so the positions passed to
        // the click actions index this flat list.
        billItems.clear()
        for (day in group?.jZHomeBillBean?.dailyBillDetailList.orEmpty()) {
            billItems.add(BillListItem(dailyBillDetail = day))
            day.userAccountBooks.orEmpty().forEach { billItems.add(BillListItem(userAccountBook = it)) }
        }
        dailyAdapter?.notifyDataSetChanged()
        // The empty view appears when the month has no days, including when group is null.
        requireView().findViewById<View>(R.id.tv_empty).visibility = if (billItems.isEmpty()) View.VISIBLE else View.GONE
    }

    /** Shows the chart, categories and tags of the current tab (curTab). */
    fun refreshOutData() {
        val root = view ?: return
        // Exactly one tab is marked selected, by curTab being 1 or 2.
        root.findViewById<View>(R.id.tv_tab_in).isSelected = curTab == 1
        root.findViewById<View>(R.id.tv_tab_out).isSelected = curTab == 2
        updateStatistics((if (curTab == 2) statisticsDataOutList else statisticsDataIntList).orEmpty())
        updateTypeChart((if (curTab == 2) typeStatisticsOutList else typeStatisticsIntList).orEmpty())
        refreshTags()
    }

    /** The line chart: one point per day of the month that has bills. */
    fun updateStatistics(list: List<StatisticsData.StatisticsDataList>) {
        // x is the part of billDate after its last '-', so "…-05" gives 5. y is the day's total.
        // Both strings must parse as numbers, or toFloat throws.
        val entries = list.map { Entry(it.billDate.substringAfterLast('-').toFloat(), it.totalAmount.toFloat()) }
        requireView().findViewById<LineChart>(R.id.line_chart).apply {
            // The data set label follows curTab: the first string for expenditure (2), the second
            // for income (1).
            data = LineData(LineDataSet(entries, if (curTab == 2) "支出" else "收入"))
            invalidate()
        }
    }

    /** The per-category list, with the category count and the daily average. */
    fun updateTypeChart(list: List<StatisticsData.TypeStatisticsList>) {
        // The count and the average both follow curTab, so the text matches the list just set.
        typeAdapter.setList(list)
        requireView().findViewById<TextView>(R.id.tv_type_count).text =
            "共${if (curTab == 2) typeOutCount else typeIntCount}类  日均${if (curTab == 2) averageOut else averageInt}"
    }

    fun refreshTags() {
        tagAdapter.setList((if (curTab == 2) tagsOutList else tagsIntList).orEmpty())
    }

    fun onAddClick() {
        // The add screen receives the current tab as "page", so it opens on the same type.
        startActivity(android.content.Intent(requireContext(), AccountCalcActivity::class.java).putExtra("page", curTab))
    }

    fun navigateToLogin() {
        startActivity(android.content.Intent(requireContext(), LoginActivity::class.java))
    }

    /**
     * Helpers that pass through to AdHelper and CommonUtils for code outside this class.
     */
    fun requireLogin(code: Int, message: String): Boolean = AdHelper.isLoginRequired(code, message)

    fun toPx(dp: Float): Int = CommonUtils.systemDensityToPx(dp)

    fun showShortToast(message: String) = CommonUtils.showShortToast(message)

    fun putValue(key: String, value: Any) = CommonUtils.putValue(key, value)


    private suspend fun requestIntData(json: Map<String, Any>) {
        try {
            val response: ApiResponse<StatisticsData> =
                RetrofitServiceHolder(2).service.getStatistics(json)
            if (response.code == 200) {
                // The count is reset before recounting, so a reload does not add to the previous
                // value.
                typeIntCount = 0
                requireView().findViewById<TextView>(R.id.tv_amount_in).text =
                    response.data!!.totalAmount
                averageInt = response.data!!.averageAmount
                // Count the types whose amount does not start with "0"
                if (response.data!!.typeStatisticsList != null && response.data!!.typeStatisticsList!!.size > 0) {
                    for (intTypeStatisticsData in response.data!!.typeStatisticsList!!) {
                        // A type counts only when its amount does not start with "0". For the
                        // amounts "0.00", "12.3" and "0.5", typeIntCount becomes 1.
                        if (intTypeStatisticsData.totalAmount.startsWith("0")) {
                            continue
                        } else {
                            typeIntCount++
                        }
                    }
                }

                // The balance is read back from both amount texts, so an expenditure text that is
                // not numeric makes BigDecimal throw. The catch below then shows the error as a
                // toast.
                val aDouble: Double =
                    BigDecimal(requireView().findViewById<TextView>(R.id.tv_amount_in).text.toString()).subtract(
                        BigDecimal(requireView().findViewById<TextView>(R.id.tv_amount_out).text.toString())
                    ).toDouble()
                requireView().findViewById<TextView>(R.id.tv_balance).text =
                    "$aDouble"



                statisticsDataIntList = response.data!!.statisticsDataList!!

                // The chart and the category list are redrawn from whichever tab is current. When
                // the expenditure tab is shown, it draws the expenditure data already stored by
                // requestOutData.
                updateStatistics((if(curTab==2)   statisticsDataOutList else statisticsDataIntList)!!)

                typeStatisticsIntList = response.data!!.typeStatisticsList
                updateTypeChart((if(curTab==2) typeStatisticsOutList else typeStatisticsIntList)!!)

                tagsIntList = response.data!!.tagStatisticsList

                // Unlike requestOutData, a failed income request does not redraw the widgets.
                refreshTags()
            } else if (AdHelper.isLoginRequired(response.code, response.message)) {
                navigateToLogin()
            } else {
                CommonUtils.showShortToast(response.message)
            }
        } catch (e: Exception) {
            CommonUtils.showShortToast(e.toString())
        }
    }


    private suspend fun requestOutData(json: Map<String, Any>) {
        try {
            val response: ApiResponse<StatisticsData> =
                RetrofitServiceHolder(2).service.getStatistics(json)
            if (response.code == 200) {
                // Mirrors requestIntData for type 2, except that it leaves the balance to
                // requestIntData.
                typeOutCount = 0
                requireView().findViewById<TextView>(R.id.tv_amount_out).text =
                    response.data!!.totalAmount
                averageOut = response.data!!.averageAmount
                // Count the types whose amount does not start with "0"
                if (response.data!!.typeStatisticsList != null && response.data!!.typeStatisticsList!!.size > 0) {
                    for (outTypeStatisticsData in response.data!!.typeStatisticsList!!) {
                        if (outTypeStatisticsData.totalAmount.startsWith("0")) {
                            continue
                        } else {
                            typeOutCount++
                        }
                    }
                }

                statisticsDataOutList = response.data!!.statisticsDataList!!
                typeStatisticsOutList = response.data!!.typeStatisticsList
                tagsOutList = response.data!!.tagStatisticsList

                // Redraws the tab selection, chart, categories and tags from the stored lists.
                refreshOutData()

            } else if (AdHelper.isLoginRequired(response.code, response.message)) {
                navigateToLogin()
            } else {
                // On an error the widgets are still redrawn from the lists stored earlier, and
                // then the message is shown.
                refreshOutData()
                CommonUtils.showShortToast(response.message)
            }
        } catch (e: Exception) {
            refreshOutData()
            CommonUtils.showShortToast(e.toString())
        }
    }

}
