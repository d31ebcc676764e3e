/*
 * Binds each ModeSwitch to an item_timer_option row. The row shows a seconds label and one of two
 * icons, picked by the enabled flag.
 */
package com.app.picker.ui

import timer.state.ModeSwitch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zj.camera.pictorial.R

class TimerOptionAdapter : BaseQuickAdapter<ModeSwitch, BaseViewHolder>(R.layout.item_timer_option) {
    override fun convert(holder: BaseViewHolder, item: ModeSwitch) {
        // The label is the seconds followed by "s后", e.g. 5 shows "5s后".
        holder.setText(R.id.tv_time, item?.seconds.toString() + "s后")
        // Enabled items get the _bukeip icon, and every other item gets the plain one.
        if (item.enabled) {
            holder.setImageResource(R.id.lv_mode, R.mipmap.ic_img_xuanzhong_bukeip)
        } else {
            holder.setImageResource(R.id.lv_mode, R.mipmap.ic_img_xuanzhong)
        }
    }
}
