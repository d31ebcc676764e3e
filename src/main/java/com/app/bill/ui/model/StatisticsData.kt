/*
 * Plain holders for one statistics answer: amounts and percentages are kept as preformatted
 * strings, and each list stays null until it is filled.
 */
package com.app.bill.ui.model

/** Statistics of one month and one bill type: totals, per-day points, per-category and per-tag sums. */
class StatisticsData(
    var totalAmount: String = "0",
    var averageAmount: String = "0",
    var typeStatisticsList: List<TypeStatisticsList>? = null,
    var statisticsDataList: List<StatisticsDataList>? = null,
    var tagStatisticsList: List<TagStatisticsList>? = null,
) {
    /**
     * A category's sum and its share of the whole, in the "0.00%" string form.
     */
    class TypeStatisticsList(var billName: String? = null, var totalAmount: String = "0", var percentage: String = "0.00%")

    class TagStatisticsList(var tagName: String = "", var totalAmount: String = "0", var percentage: String = "0.00%")

    /** The total of one day ("yyyy-MM-dd"): a point of the line chart. */
    class StatisticsDataList(var billDate: String = "", var totalAmount: String = "0")
}
