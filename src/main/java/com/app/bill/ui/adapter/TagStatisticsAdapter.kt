/*
 * Binds tag statistics rows, each showing a tag name, total amount and percentage. Items must be
 * StatisticsData.TagStatisticsList, or the cast throws.
 */
package com.app.bill.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zj.camera.pictorial.R
import com.app.bill.ui.model.StatisticsData

class TagStatisticsAdapter :
    BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_tag_statistics, null) {
    override fun convert(holder: BaseViewHolder, item: Any?) {
        val tagStatistics = item as StatisticsData.TagStatisticsList
        holder.setText(R.id.category_item, tagStatistics.tagName)
        holder.setText(R.id.tv_price, tagStatistics.totalAmount.toString())
        // Any percentage text starting with "0.00%" is shown as "0.01%", so a listed tag never
        // reads as zero. Other text is shown unchanged.
        if (tagStatistics.percentage.startsWith("0.00%")) holder.setText(
            R.id.tv_percent,
            "0.01%"
        ) else holder.setText(R.id.tv_percent, tagStatistics.percentage.toString())
    }
}
