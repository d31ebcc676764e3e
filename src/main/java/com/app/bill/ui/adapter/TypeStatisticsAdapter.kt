/*
 * Binds category statistics rows, each showing a bill name, total amount, percentage and icon. The
 * icon is looked up by bill name through CategoryIconMapper and loaded with Glide. Items must be
 * StatisticsData.TypeStatisticsList.
 */
package com.app.bill.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zj.camera.pictorial.R
import com.app.bill.ui.model.StatisticsData
import app.ledger.ui.category.CategoryIconMapper

class TypeStatisticsAdapter(amout: String) :BaseQuickAdapter<Any?,BaseViewHolder>(R.layout.item_type_statistics) {
    override fun convert(holder: BaseViewHolder, item: Any?) {
        val list=item as StatisticsData.TypeStatisticsList
        holder.setText(R.id.category_item, list.billName)
        holder.setText(R.id.tv_price, list.totalAmount.toString())
        // A percentage starting with "0.00%" is shown as "0.01%". Any other value is shown as
        // given.
        if(list.percentage.startsWith("0.00%"))
            holder.setText(R.id.tv_percent, "0.01%")
        else
            holder.setText(R.id.tv_percent, list.percentage.toString())

        val img = holder.getView<ImageView>(R.id.category_icon)
        // A null billName throws here, after the text fields have already been set.
        Glide.with(context).load(CategoryIconMapper.getIconResId(list.billName!!)).into(img!!)

    }
}
