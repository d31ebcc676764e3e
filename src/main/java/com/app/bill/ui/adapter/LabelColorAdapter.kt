package com.app.bill.ui.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zj.camera.pictorial.R
import com.app.bill.ui.model.LabelItem

class LabelColorAdapter(mcontext: Context) : BaseQuickAdapter<Any?, BaseViewHolder>(
    R.layout.item_label_color
) {
    var mContext: Context
    var colors =
        arrayListOf(R.color.blueviolet, R.color.cornflowerblue, R.color.lightseagreen, R.color.lightsteelblue, R.color.greenyellow, R.color.mediumpurple)

    override fun convert(holder: BaseViewHolder, item: Any?) {
        val labelItem=item as LabelItem
            holder.setText(R.id.tv_content,labelItem.labelContent)
            // The background comes from colors by adapter position, so row 0 gets blueviolet;
            // the six colours repeat from the seventh label on.
            holder.setBackgroundColor(R.id.tv_content,mContext.resources.getColor(colors[holder.adapterPosition % colors.size]))
    }
    init {
        mContext = mcontext
    }
}
