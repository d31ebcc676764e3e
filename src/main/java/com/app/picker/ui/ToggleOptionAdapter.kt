/*
 * Binds each TimerInfo to an item_timer row. It shows the item's image and makes the iv_remove16
 * view visible only when the item is enabled.
 */
package com.app.picker.ui

import timer.state.TimerInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zj.camera.pictorial.R

class ToggleOptionAdapter : BaseQuickAdapter<TimerInfo, BaseViewHolder>(R.layout.item_timer) {
    override fun convert(holder: BaseViewHolder, item: TimerInfo) {
        holder.setImageResource(R.id.iv_time,item.image)
        if (item.enabled){
            holder.setVisible(R.id.iv_remove16,true)
        }else{
            holder.setVisible(R.id.iv_remove16,false)
        }
    }
}
