/*
 * Binds selectable rows, each drawn with one of fifteen layouts picked by its item type. The init
 * block registers type-to-layout pairs, the base adapter inflates the matching layout for each
 * row, and convert fills it by switching on holder.itemViewType. Every branch shows selection by
 * swapping the layWrapper background and writes the title. Types 1, 3, 7, 8, 13 and the else
 * branch also write tvAddress from the value mkv returns for location_city_aoiname, or the fixed
 * text 我在这里 when that value is null or empty.
 */
package com.zennero.adapter

import android.content.Context
import app.util.mkv
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbevex.bean.SelectableItem
import com.zj.camera.pictorial.R

/**
 * Passes null as the initial data list, so rows are supplied after construction.
 */
class SelectableMultiItemAdapter(context: Context) : BaseMultiItemQuickAdapter<SelectableItem, BaseViewHolder>(null) {

    var spanCount = 3

    /**
     * Each number must match the item type a SelectableItem reports for its row. Every registered
     * layout needs layWrapper and tvTitle, and the layouts for types 1, 3, 7, 8 and 13 also need
     * tvAddress, because convert writes to those ids.
     */
    init {
        addItemType(1, R.layout.item_selectable_purchase_exe)
        addItemType(2, R.layout.item_selectable_purchase_cdyp)
        addItemType(3, R.layout.item_selectable_purchase_jwyp_ss)
        addItemType(4, R.layout.item_selectable_purchase_jwyp_cd)
        addItemType(5, R.layout.item_selectable_purchase_jwyp_variety)
        addItemType(6, R.layout.item_selectable_purchase_jwyp_other)
        addItemType(7, R.layout.item_selectable_purchase_jwyp_comic)
        addItemType(8, R.layout.item_selectable_purchase_jwyp_xy)
        addItemType(9, R.layout.item_selectable_purchase_jwyp_movie)
        addItemType(10, R.layout.item_selectable_purchase_desc)
        addItemType(11, R.layout.item_selectable_purchase_exe_desc)
        addItemType(12, R.layout.item_selectable_purchase_free)
        addItemType(13, R.layout.item_selectable_purchase_lan)
        addItemType(14, R.layout.item_selectable_purchase_jwyp_aa)
        addItemType(15, R.layout.item_selectable_purchase_extra)
    }

    /**
     * Called for each bind, including when a recycled holder is rebound to another item, so every
     * branch sets each view it owns instead of relying on what the holder showed before.
     */
    override fun convert(holder: BaseViewHolder, item: SelectableItem) {
        val data = item
        // The view type is the number the row's layout was registered under in init.
        when (holder.itemViewType) {
            1 -> {
                // A resource id of 0 removes the background, so a recycled row that was selected
                // before loses its highlight when bound to an unselected item.
                holder.setBackgroundResource(
                    R.id.layWrapper,
                    if (!data.select) 0 else R.drawable.bg_selectable_purchase_selected
                )
                holder.setText(R.id.tvTitle, data.title)
                // Looked up again on every bind, so a new value appears only after the row is
                // rebound, for example after the adapter is notified of a change.
                val activeCityName = mkv("location_city_aoiname")
                // Null and an empty string both fall through to the fixed label.
                if (activeCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tvAddress, "我在这里")
                } else {
                    holder.setText(R.id.tvAddress,activeCityName)
                }
            }

            // Type 2 writes only the background and title.
            2 -> {
                holder.setBackgroundResource(
                    R.id.layWrapper,
                    if (!data.select) 0 else R.drawable.bg_selectable_purchase_selected
                )
                holder.setText(R.id.tvTitle, data.title)
            }

            // Type 3 binds exactly as type 1, address included.
            3 -> {
                holder.setBackgroundResource(
                    R.id.layWrapper,
                    if (!data.select) 0 else R.drawable.bg_selectable_purchase_selected
                )
                holder.setText(R.id.tvTitle, data.title)
                val activeCityName = mkv("location_city_aoiname")
                if (activeCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tvAddress, "我在这里")
                } else {
                    holder.setText(R.id.tvAddress,activeCityName)
                }
            }

            // Types 4, 5 and 6 write only the background and title.
            4 -> {
                holder.setBackgroundResource(
                    R.id.layWrapper,
                    if (!data.select) 0 else R.drawable.bg_selectable_purchase_selected
                )
                holder.setText(R.id.tvTitle, data.title)
            }

            5 -> {
                holder.setBackgroundResource(
                    R.id.layWrapper,
                    if (!data.select) 0 else R.drawable.bg_selectable_purchase_selected
                )
                holder.setText(R.id.tvTitle, data.title)
            }

            6 -> {
                holder.setBackgroundResource(
                    R.id.layWrapper,
                    if (!data.select) 0 else R.drawable.bg_selectable_purchase_selected
                )
                holder.setText(R.id.tvTitle, data.title)
            }

            // Types 7 and 8 repeat the address lookup of type 1.
            7 -> {
                holder.setBackgroundResource(
                    R.id.layWrapper,
                    if (!data.select) 0 else R.drawable.bg_selectable_purchase_selected
                )
                holder.setText(R.id.tvTitle, data.title)
                val activeCityName = mkv("location_city_aoiname")
                if (activeCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tvAddress, "我在这里")
                } else {
                    holder.setText(R.id.tvAddress,activeCityName)
                }
            }

            8 -> {
                holder.setBackgroundResource(
                    R.id.layWrapper,
                    if (!data.select) 0 else R.drawable.bg_selectable_purchase_selected
                )
                holder.setText(R.id.tvTitle, data.title)
                val activeCityName = mkv("location_city_aoiname")
                if (activeCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tvAddress, "我在这里")
                } else {
                    holder.setText(R.id.tvAddress,activeCityName)
                }
            }

            // Types 9 through 12 write only the background and title.
            9 -> {
                holder.setBackgroundResource(
                    R.id.layWrapper,
                    if (!data.select) 0 else R.drawable.bg_selectable_purchase_selected
                )
                holder.setText(R.id.tvTitle, data.title)
            }

            10 -> {
                holder.setBackgroundResource(
                    R.id.layWrapper,
                    if (!data.select) 0 else R.drawable.bg_selectable_purchase_selected
                )
                holder.setText(R.id.tvTitle, data.title)
            }

            11 -> {
                holder.setBackgroundResource(
                    R.id.layWrapper,
                    if (!data.select) 0 else R.drawable.bg_selectable_purchase_selected
                )
                holder.setText(R.id.tvTitle, data.title)
            }

            12 -> {
                holder.setBackgroundResource(
                    R.id.layWrapper,
                    if (!data.select) 0 else R.drawable.bg_selectable_purchase_selected
                )
                holder.setText(R.id.tvTitle, data.title)
            }

            // Type 13 is the last registered type that fills tvAddress.
            13 -> {
                holder.setBackgroundResource(
                    R.id.layWrapper,
                    if (!data.select) 0 else R.drawable.bg_selectable_purchase_selected
                )
                holder.setText(R.id.tvTitle, data.title)
                val activeCityName = mkv("location_city_aoiname")
                if (activeCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tvAddress, "我在这里")
                } else {
                    holder.setText(R.id.tvAddress,activeCityName)
                }
            }

            // Types 14 and 15 write only the background and title.
            14 -> {
                holder.setBackgroundResource(
                    R.id.layWrapper,
                    if (!data.select) 0 else R.drawable.bg_selectable_purchase_selected
                )
                holder.setText(R.id.tvTitle, data.title)
            }

            15 -> {
                holder.setBackgroundResource(
                    R.id.layWrapper,
                    if (!data.select) 0 else R.drawable.bg_selectable_purchase_selected
                )
                holder.setText(R.id.tvTitle, data.title)
            }

            else -> {
                // Reached only for a view type outside 1 to 15; it binds like the address types,
                // so any layout that lands here must contain tvAddress.
                holder.setBackgroundResource(
                    R.id.layWrapper,
                    if (!data.select) 0 else R.drawable.bg_selectable_purchase_selected
                )
                holder.setText(R.id.tvTitle, data.title)
                val activeCityName = mkv("location_city_aoiname")
                if (activeCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tvAddress, "我在这里")
                } else {
                    // The value is shown as returned, with no trimming or formatting; a value of
                    // "Downtown" appears as Downtown.
                    holder.setText(R.id.tvAddress,activeCityName)
                }
            }

        }
    }
}
