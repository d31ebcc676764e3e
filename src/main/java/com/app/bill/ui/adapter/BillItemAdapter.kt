/*
 * Binds bill category items into cells, each showing the item's icon and name. Every cell is sized
 * from the screen width. Items must be BillItem objects, or the cast throws ClassCastException.
 */
package com.app.bill.ui.adapter

import android.content.Context
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zj.camera.pictorial.R
import com.app.bill.ui.model.BillItem

class BillItemAdapter(mcontext: Context) : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_olds_categories) {
    var mContext:Context
    override fun convert(holder: BaseViewHolder, item: Any?) {
        val billItem=item as BillItem
            val itemView = holder.getView<LinearLayout>(R.id.item_bill)
            val layoutParams = itemView.layoutParams
            // Integer division gives a quarter of the screen width, so a 1080px-wide screen gives
            // 270px cells.
            layoutParams.width = mContext.resources.displayMetrics.widthPixels / 4
            itemView.layoutParams = layoutParams
            holder.setImageResource(R.id.iv_category_icon,billItem.billIcon)
            holder.setText(R.id.tv_category_name,billItem.billName)
    }
    init {
        mContext = mcontext
    }
}
