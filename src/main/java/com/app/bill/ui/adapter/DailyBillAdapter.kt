/*
 * Binds a sectioned list of bills. Header rows show a day's date with its income and expenditure
 * totals. Item rows show a bill's name, optional remark and tag, signed amount and category icon
 * inside a SwipeRevealLayout. Each row's open or closed swipe state is stored per bill id in the
 * adapter's own SwipeState, so a recycled view takes on the state of the bill it now shows. Taps
 * on the delete button and the front view go through the library's child-click mechanism.
 */
package com.app.bill.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.zj.camera.pictorial.R
import com.app.bill.ui.model.BillListItem
import java.math.BigDecimal
import app.ledger.ui.category.CategoryIconMapper
import ad.mediation.price.CommonUtils
import app.swipe.ui.SwipeState
import app.swipe.ui.SwipeDragListener

/**
 * The base class uses item_date_one for header items and item_pw_bill for bill items, choosing by
 * each item's header flag.
 */
class DailyBillAdapter(mcontext: Context, data: MutableList<BillListItem>) :
    BaseSectionQuickAdapter<BillListItem, BaseViewHolder>(
        R.layout.item_date_one, R.layout.item_pw_bill,
        data
    ) {
    var mContext: Context
    /**
     * Holds layoutMap, stateMap and lockedIds, all keyed by bill id. It is set in init and
     * dereferenced with !! in convert.
     */
    var swipeState: SwipeState?
    override fun convert(holder: BaseViewHolder, item: BillListItem) {
            val billDetail = item.userAccountBook
            holder.getView<TextView>(R.id.tv_bill_name).text = billDetail?.billName
            val tagView = holder.getView<TextView>(R.id.tv_tag) //标签
            val contentView: TextView = holder.getView(R.id.tv_content)
            // Both views are hidden first because a recycled holder may still show the previous
            // bill's remark or tag. Each is shown again only when its text is non-empty.
            tagView.visibility = View.GONE
            contentView.visibility = View.GONE
            if (!billDetail?.remarks.isNullOrEmpty()) {
                contentView.visibility = View.VISIBLE
                contentView.text = billDetail?.remarks
            }
            if (!billDetail?.tagName.isNullOrEmpty()) {  //有标签
                tagView.visibility = View.VISIBLE
                tagView.text = billDetail?.tagName
            }

            //支出显示为负数
            val textView = holder.getView<TextView>(R.id.tv_price)
            // The !! makes a bill row without userAccountBook throw. Only an exact match of
            // billTypeName gets the minus sign. An amount whose text does not parse makes
            // BigDecimal throw NumberFormatException.
            if (billDetail!!.billTypeName.equals("支出")) {
                textView.text = "-" + BigDecimal(billDetail.billAmount.toString())
            } else {
                textView.text = BigDecimal(billDetail.billAmount.toString()).toString()
            }
            //设置图标
            val img = holder.getView<ImageView>(R.id.iv_bill_icon)
            Glide.with(context)
                .load(CategoryIconMapper.getIconResId(billDetail.billName))
                .into(img!!)
            // The front view's background is reset to whitesmoke on every bind.
            holder.setBackgroundColor(
                R.id.front_view,
                mContext.resources.getColor(R.color.whitesmoke)
            )
            val swipeRevealLayout = holder.getView<SwipeRevealLayout>(R.id.swipe_reveal)
            // The width is the full screen width minus CommonUtils.systemDensityToPx(48f).
            val params = swipeRevealLayout!!.getLayoutParams() as LinearLayout.LayoutParams
            params.width =
                mContext.resources.displayMetrics.widthPixels - CommonUtils.systemDensityToPx(48f)
            swipeRevealLayout.setLayoutParams(params)

            //swipeRevealLayout唯一Id，将该id序列下的SwipeRevealLayout管理状态更新
            val id: String = billDetail.id.toString()
            val swipeState = swipeState!!
                if (swipeRevealLayout.shouldRequestLayout()) {
                    swipeRevealLayout.requestLayout()
                }
                // A recycled layout is first removed from whatever id it was mapped to, so it
                // stays registered only under the bill it now shows.
                swipeState.layoutMap.values.remove(swipeRevealLayout)
                swipeState.layoutMap.put(id, swipeRevealLayout)
                // Stops any open or close animation left from the view's previous binding before
                // the stored state is applied.
                swipeRevealLayout.abortAnimation()
                swipeRevealLayout.setDragStateChangeListener(SwipeDragListener(swipeState, id, swipeRevealLayout))
                // A bill seen for the first time starts closed. Otherwise the closed, closing and
                // dragging states close and any other state opens, all without animation.
                if (!swipeState.stateMap.containsKey(id)) {
                    swipeState.stateMap.put(id, SwipeRevealLayout.STATE_CLOSE)
                    swipeRevealLayout.close(false)
                } else {
                    val status = swipeState.stateMap.get(id)
                    when (status) {
                        SwipeRevealLayout.STATE_CLOSE, SwipeRevealLayout.STATE_CLOSING, SwipeRevealLayout.STATE_DRAGGING -> swipeRevealLayout.close(
                            false
                        )

                        else -> swipeRevealLayout.open(
                            false
                        )
                    }
                }
                // Dragging is locked only for bills whose id is in lockedIds, and unlocked
                // otherwise, so a recycled view does not keep an old lock.
                swipeRevealLayout.setLockDrag(swipeState.lockedIds.contains(id))

    }

    /** A day header: its date and its income and expenditure. */
    override fun convertHeader(helper: BaseViewHolder, item: BillListItem) {
        // Header items must carry dailyBillDetail, or !! throws.
        val day = item.dailyBillDetail!!
        helper.setText(R.id.tv_date, day.date)
        helper.setText(R.id.tv_day_amount, "收入 ${day.incomeAmount}  支出 ${day.expenditureAmount}")
    }

    /**
     * parent的子View添加点击事件
     */
    init {
        // Clicks on these child ids are passed to the adapter's child-click listener.
        addChildClickViewIds(R.id.btn_delete)
        addChildClickViewIds(R.id.front_view)
        mContext = mcontext
        // Each adapter creates its own SwipeState with swiping enabled, so swipe states are not
        // shared between lists.
        swipeState = SwipeState()
        swipeState!!.enabled = true
    }
}
